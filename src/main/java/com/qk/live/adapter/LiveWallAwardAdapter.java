/*
 * Binds prize entries into rows showing the prize name, an icon scaled to fit, and an optional tag
 * label.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveGiftWallPanelBean;

import unnamed.ImageUtil;

public class LiveWallAwardAdapter extends RecyclerViewAdapter<LiveGiftWallPanelBean.LiveAwardListBean> {

    public LiveWallAwardAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveGiftWallPanelBean.LiveAwardListBean liveAwardListBean, int position) {
        holder.setTextValue(R.id.tv_name, liveAwardListBean.award_name);
        ImageUtil.loadFitCenter(holder.findView(R.id.iv_gift), liveAwardListBean.award_icon);
        TextView activeView = (TextView) holder.findView(R.id.tv_tag);
        // The tag label is hidden when award_tag is null or empty and shown otherwise. Its text is
        // set in both cases, so a recycled row never shows a stale tag.
        activeView.setVisibility(TextUtils.isEmpty(liveAwardListBean.award_tag)? View.GONE : View.VISIBLE);
        activeView.setText(liveAwardListBean.award_tag);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveGiftWallPanelBean.LiveAwardListBean item) {
        return R.layout.live_item_wall_award;
    }
}
