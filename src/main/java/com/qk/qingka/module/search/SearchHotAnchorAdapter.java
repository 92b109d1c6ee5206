/*
 * Binds popular anchors as fixed-width cells showing a head image, a nickname, and a badge that
 * appears only while the anchor is live.
 */
package com.qk.qingka.module.search;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.AnchorBean;

import unnamed.ScreenUtil;

public class SearchHotAnchorAdapter extends RecyclerViewAdapter<AnchorBean> {

    public SearchHotAnchorAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AnchorBean s, int position) {
        View view = holder.findView(R.id.cl_container);

        // five items share the screen width minus the side margins
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Example: with a 1080 px wide screen and dp2px(24) returning 72, each cell is (1080 - 72)
        // / 5 = 201 px; integer division drops any remainder.
        params.width = (ScreenUtil.screenWidth - ScreenUtil.dp2px(24)) / 5;
        holder.setDescription(R.id.iv_head, s.head);
        holder.setTextValue(R.id.tv_nickname, s.name);
        holder.setVisible(R.id.tv_live_status, s.is_live ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewLayoutId(int viewType, AnchorBean bean) {
        return R.layout.view_search_anchor_hot_view;
    }
}
