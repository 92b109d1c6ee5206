/*
 * Binds hot-search entries of five kinds into one list, choosing the layout and the bound fields
 * from each AudioBookBean's type. getItemViewLayoutId and convert must branch on the same type
 * values, because convert looks up view ids that exist only in the layout picked for that type.
 * Each type reads its own nested object (live, anchor, program, special or themePlaybill), so that
 * object must be set for the type the bean carries.
 */
package com.qk.qingka.module.search;

import android.content.Context;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.module.home.PlaybillItemView;

import unnamed.AppUtils;
import unnamed.ImageUtil;
import unnamed.ScreenUtil;

public class SearchHotAdapter extends RecyclerViewAdapter<AudioBookBean> {

    public SearchHotAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AudioBookBean s, int position) {
        if (s.type == 1) {
            ImageUtil.loadHeadSized(holder.findView(R.id.iv_cover), s.live.cover, ScreenUtil.dp2px(8), 0);
            holder.setTextValue(R.id.tv_live_title, s.live.title);
            holder.setTextValue(R.id.tv_heat, String.valueOf(s.live.heat));
            // Type 1 items share one layout for both modes, so each mode sets the head, name and
            // tag visibility explicitly instead of relying on what a recycled view last showed.
            if (s.live.mode == 0) {
                holder.setDescription(R.id.iv_live_head, s.live.head);
                holder.setTextValue(R.id.tv_name, s.live.name);
                holder.setVisible(R.id.iv_live_head, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.ll_tag, View.VISIBLE);
            } else if (s.live.mode == 3) {
                holder.setVisible(R.id.iv_live_head, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.ll_tag, View.GONE);
            }
        } else if (s.type == 2) {
            holder.setDescription(R.id.iv_anchor_head, s.anchor.head);
            holder.setTextValue(R.id.tv_anchor_name, s.anchor.name);
            // The live badge shows only while the anchor is live.
            holder.setVisible(R.id.tv_live_status, s.anchor.is_live ? View.VISIBLE : View.GONE);
            holder.setTextValue(R.id.tv_anchor_des, s.anchor.des);
        } else if (s.type == 3) {
            ImageUtil.loadHeadSized(holder.findView(R.id.iv_program_cover), s.program.cover, ScreenUtil.dp2px(8), 0);
            holder.setTextValue(R.id.tv_program_title, s.program.title);
            holder.setDescription(R.id.iv_program_head, s.program.head);
            // The name is read through the ContentBaseInfo type.
            holder.setTextValue(R.id.tv_program_name, String.valueOf(((ContentBaseInfo) s.program).name));
            // The play count is formatted by formatCountWanCeil and wrapped in fixed prefix and
            // suffix text.
            holder.setTextValue(R.id.tv_play_num, "播放" + AppUtils.formatCountWanCeil(s.program.playNum, null) + "次");
        } else if (s.type == 4) {
            ((PlaybillItemView) holder.findView(R.id.dp_item_view)).bindWithMode(s.special, false, false);
            holder.setTextValue(R.id.tv_album_title, s.special.title);
            holder.setDescription(R.id.iv_album_head, s.special.head);
            holder.setTextValue(R.id.tv_album_name, String.valueOf(((ContentBaseInfo) s.special).name));
            holder.setTextValue(R.id.tv_album_play_num, "播放" + AppUtils.formatCountWanCeil(s.special.playNum, null) + "次");
        } else if (s.type == 5) {
            ImageUtil.loadCover(holder.findView(R.id.iv_playbill_cover), s.themePlaybill.cover, ScreenUtil.dp2px(8), 0);
            holder.setTextValue(R.id.tv_title, s.themePlaybill.title);
            holder.setTextValue(R.id.tv_content, s.themePlaybill.des);
            holder.setTextValue(R.id.tv_num, "播放" + AppUtils.formatCountWanCeil(s.themePlaybill.play_num, null) + "次");
        }
    }

    @Override
    public int getItemViewLayoutId(int viewType, AudioBookBean bean) {
        // Stays 0 for any type outside 1 to 5.
        int layout = 0;
        if (bean.type == 1) {
            // Each layout here is the same one SearchResultAdapter uses for the matching kind, so
            // both adapters bind the same view ids.
            layout = R.layout.view_search_live_hot_item_view;
        } else if (bean.type == 2) {
            layout = R.layout.view_search_result_anchor;
        } else if (bean.type == 3) {
            layout = R.layout.view_search_program_view;
        } else if (bean.type == 4) {
            layout = R.layout.view_search_special_view;
        } else if (bean.type == 5) {
            layout = R.layout.view_search_theme_palybill_view;
        }
        return layout;
    }
}
