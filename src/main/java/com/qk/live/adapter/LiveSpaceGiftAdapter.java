/*
 * Binds space-room gift panel entries into live_item_space_gift rows. Each row shows a name image,
 * description, icon, price per use, an optional struck-through old price, a banner, a tag and a
 * remaining-use count. A selection highlight follows each gift's isChecked flag. Taps hand the
 * gift itself to the TypedResultCallback, and this adapter never changes selection state.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomGiftPanelBean;

import unnamed.ImageUtil;
import unnamed.MiscUtils;
import unnamed.TypedResultCallback;
import unnamed.ScreenUtil;

public class LiveSpaceGiftAdapter extends RecyclerViewAdapter<LiveRoomGiftPanelBean.SpaceGiftPanelBean> {
    public TypedResultCallback<LiveRoomGiftPanelBean.SpaceGiftPanelBean> listener;

    public LiveSpaceGiftAdapter(Context context, TypedResultCallback<LiveRoomGiftPanelBean.SpaceGiftPanelBean> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId(int position, LiveRoomGiftPanelBean.SpaceGiftPanelBean live) {
        return R.layout.live_item_space_gift;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveRoomGiftPanelBean.SpaceGiftPanelBean gift, int position) {
        SimpleDraweeView gift_name = (SimpleDraweeView) holder.findView(R.id.iv_name);
        ImageUtil.loadSimple(gift_name, gift.nameUrl);
        holder.setTextValue(R.id.tv_title, gift.des);
        ImageUtil.loadSimple((SimpleDraweeView) holder.findView(R.id.tv_icon), gift.url);
        holder.setTextValue(R.id.tv_gold, gift.price + "金币/次");
        View view = holder.findView(R.id.v_base_bg);
        // isChecked is only read here, so to change the selection the caller must update the beans
        // and rebind the rows.
        if (gift.isChecked) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // The old price is shown only when it is positive; for example, oldPrice 100 gives
        // "(100金币/次)". Zero or a negative value clears the text.
        if (gift.oldPrice > 0) {
            holder.setTextValue(R.id.tv_old_gold, "(" + gift.oldPrice + "金币/次)");
            TextView oldPrice = (TextView) holder.findView(R.id.tv_old_gold);
            // The strike-through flag is added to the paint flags already on this TextView.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.setTextValue(R.id.tv_old_gold, "");
        }
        holder.setClickListener(R.id.v_base_click, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.result(gift);
                }
            }
        });

        // The name image's width comes from MiscUtils.scaleByAspect, given the name URL and 13dp
        // in pixels. It is written directly into the view's existing layout params.
        gift_name.getLayoutParams().width = MiscUtils.scaleByAspect(gift.nameUrl, ScreenUtil.dp2px(13.0F));
        ImageUtil.loadSimple((SimpleDraweeView) holder.findView(R.id.iv_banner), gift.banner);
        ImageUtil.loadSimple((SimpleDraweeView) holder.findView(R.id.iv_tag), gift.tag);
        // A leftNum of 0 or below hides the count by setting empty text; the view itself stays
        // visible.
        if (gift.leftNum > 0) {
            holder.setTextValue(R.id.tv_num, "(" + gift.leftNum + "次)");
        } else {
            holder.setTextValue(R.id.tv_num, "");
        }
    }
}
