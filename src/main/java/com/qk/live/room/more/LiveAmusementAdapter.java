/*
 * Binds LiveAmusementBean items to tiles that are each a quarter of the screen wide. Each tile
 * shows either a remote image or a local drawable, plus a name and a badge driven by isNew.
 */
package com.qk.live.room.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;

import unnamed.ImageUtil;
import unnamed.ScreenUtil;

public class LiveAmusementAdapter extends RecyclerViewAdapter<LiveAmusementBean> {

    // 每项宽度为屏幕宽度的四分之一
    public final int itemWidth = ScreenUtil.screenWidth / 4;

    public LiveAmusementAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveAmusementBean item) {
        return R.layout.live_item_amusement;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveAmusementBean bean, int position) {
        View vNew = holder.findView(R.id.v_hot);
        SimpleDraweeView urlIv = (SimpleDraweeView) holder.findView(R.id.iv_amusement_url);
        ImageView resIv = (ImageView) holder.findView(R.id.iv_amusement_icon);

        // A non-empty url takes priority over resId. The resource-id constructor leaves url null,
        // so such beans fall to the local image.
        if (!TextUtils.isEmpty(bean.url)) {
            urlIv.setVisibility(View.VISIBLE);
            resIv.setVisibility(View.GONE);
            ImageUtil.loadSimple(urlIv, bean.url);
        } else {
            urlIv.setVisibility(View.GONE);
            resIv.setVisibility(View.VISIBLE);
            resIv.setImageResource(bean.resId);
        }

        // The badge driven by isNew is the view with id v_hot.
        vNew.setVisibility(bean.isNew ? View.VISIBLE : View.GONE);

        holder.setTextValue(R.id.tv_amusement_name, bean.name);
        // Each bind overwrites the width with itemWidth, which is computed once from
        // ScreenUtil.screenWidth when the adapter is built; for example, a 1080px screen gives
        // 270px tiles. The cast requires the item to sit in a RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.itemView.requestLayout();
    }
}
