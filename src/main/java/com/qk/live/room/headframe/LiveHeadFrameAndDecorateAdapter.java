/*
 * Binds one choice in the head-frame list or the decoration list. Each row shows its name, a frame
 * preview or, for the id 0 "none" entry, the plain head. It also shows an optional tag image, a
 * remaining-time label and the selected state. The head-frame screen uses this adapter and its one
 * layout for both of its lists.
 */
package com.qk.live.room.headframe;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.room.headframe.LiveHeadFrameBean.HeadFrameBean;

import unnamed.MiscUtils;
import unnamed.TimeFormatter;

public class LiveHeadFrameAndDecorateAdapter extends RecyclerViewAdapter<HeadFrameBean> {
    public LiveHeadFrameAndDecorateAdapter(Context activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int viewType, HeadFrameBean item) {
        return R.layout.live_item_head_frame;
    }

    @Override
    public void convert(RecyclerViewHolder holder, HeadFrameBean item, int position) {
        holder.setTextValue(R.id.tv_name, item.name);
        // id 0 is the "none" entry. The frame view is made INVISIBLE rather than GONE, so it still
        // takes its layout space.
        if (item.id == 0) {
            holder.setVisible(R.id.rl_head_normal, View.VISIBLE);
            holder.setVisible(R.id.iv_head_frame, View.INVISIBLE);
        } else {
            holder.setVisible(R.id.rl_head_normal, View.GONE);
            holder.setVisible(R.id.iv_head_frame, View.VISIBLE);
            ((SVGAFrescoView) holder.findView(R.id.iv_head_frame)).loadImage(item.url, ImageView.ScaleType.FIT_CENTER);
        }
        // An empty urlTag hides the tag view, so a reused row never shows another item's tag.
        if (!TextUtils.isEmpty(item.urlTag)) {
            holder.setSubtitle(R.id.iv_tag, item.urlTag);
            holder.setVisible(R.id.iv_tag, View.VISIBLE);
        } else {
            holder.setVisible(R.id.iv_tag, View.GONE);
        }
        long tms = item.tms;
        // tms and the server time are on the same clock. The difference is divided by 1000, e.g.
        // 90000 ahead gives 90. With tms 0 or less, tv_time is cleared.
        if (tms > 0) {
            holder.setTextValue(R.id.tv_time, TimeFormatter.formatRemainTime((tms - MiscUtils.getServerTime()) / 1000));
        } else {
            holder.setTextValue(R.id.tv_time, "");
        }
        // mIndex is inherited from the base adapter. Only the row at that position gets rl_body
        // selected, and every other row is explicitly unselected.
        if (mIndex == position) {
            holder.findView(R.id.rl_body).setSelected(true);
        } else {
            holder.findView(R.id.rl_body).setSelected(false);
        }
        // Only the last row shows v_right.
        holder.setVisible(R.id.v_right, position == getCount() - 1 ? View.VISIBLE : View.GONE);
    }
}
