/*
 * Binds sticker entries into equal-width cards, each showing an icon, its expiry text and a
 * selected or unselected mark; tapping a card sends its position as text to the callback.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveNoteBean;

import unnamed.ImageUtil;
import unnamed.StringResultCallback;
import unnamed.ScreenUtil;

public class LiveStickersAdapter extends RecyclerViewAdapter<LiveNoteBean.LiveNoteClassBean> {

    public BaseActivity activity;
    public StringResultCallback callback;

    public int itemWidth;

    public LiveStickersAdapter(Context context, StringResultCallback callback) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity)context;
        this.callback = callback;
        // Half of the screen width left after 42dp is removed; on a 1080px screen at density 3,
        // 42dp is 126px, giving (1080 - 126) / 2 = 477px per card.
        itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(42.0F)) / 2;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveNoteBean.LiveNoteClassBean liveNoteClassBean, int position) {
        // Set on every bind, so recycled cards also get the precomputed width.
        holder.findView(R.id.v_base).getLayoutParams().width = itemWidth;
        ImageUtil.loadSimple(holder.findView(R.id.iv_name), liveNoteClassBean.icon);
        holder.setTextValue(R.id.tv_time, "有效期至 "+liveNoteClassBean.expireTime);
        ((ImageView)holder.findView(R.id.iv_select)).setImageResource(liveNoteClassBean.selectStatus == 0 ?
                R.drawable.live_ic_note_change_n : R.drawable.live_ic_note_change_s);
        // selectStatus 0 means unselected: the empty mark and a hidden v_bg; any other value shows
        // the selected mark and v_bg.
        holder.setVisible(R.id.v_bg, liveNoteClassBean.selectStatus == 0 ? View.GONE : View.VISIBLE);
        holder.setClickListener(R.id.v_base, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time; the second card sends "1".
                callback.result(position+"");
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int position, LiveNoteBean.LiveNoteClassBean item) {
        return R.layout.live_item_stickers;
    }
}
