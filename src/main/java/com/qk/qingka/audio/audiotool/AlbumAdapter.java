/*
 * Binds SpecialBean album rows. A row flagged isCreateSpecial shows only an icon and reports
 * clicks with code 2. Other rows show their title, coloured by isSelected, and report code 1 to
 * the base adapter's listener.
 */
package com.qk.qingka.audio.audiotool;

import android.content.Context;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.SpecialBean;

import unnamed.ScreenUtil;

public class AlbumAdapter extends RecyclerViewAdapter<SpecialBean> {


    /**
     * Width for four columns after 88dp of total spacing; for example, on a 1080px-wide screen at
     * 3 pixels per dp: (1080 - 264) / 4 = 204px.
     */
    public  int itemWidth;

    public AlbumAdapter(Context context) {
        super(context);
        itemWidth = (ScreenUtil.screenWidth-ScreenUtil.dp2px(88))/4;
    }

    @Override
    public void convert(RecyclerViewHolder holder, SpecialBean specialBean, int position) {


        if (specialBean.isCreateSpecial) {
            holder.findView(R.id.iv_album_icon).setVisibility(View.VISIBLE);
            holder.findView(R.id.tv_title).setVisibility(View.GONE);
            holder.findView(R.id.main_ly_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position captured when this row was bound.
                    onClickListener(position, 2);
                }
            });
        } else {
            holder.findView(R.id.iv_album_icon).setVisibility(View.GONE);
            holder.findView(R.id.tv_title).setVisibility(View.VISIBLE);
            // The colour is set only at bind time, so a change to isSelected shows up only after
            // the row is rebound.
            holder.setTextColor(R.id.tv_title, specialBean.isSelected ?0xff00d2cd : 0xff222222);
            holder.findView(R.id.main_ly_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener(position, 1);
                }
            });
            holder.setTextValue(R.id.tv_title, specialBean.title);
        }


    }

    @Override
    public int getItemViewLayoutId(int position, SpecialBean item) {
        // Both kinds of row share one layout; convert toggles views within it.
        return R.layout.item_view_single_album_layout;
    }


}
