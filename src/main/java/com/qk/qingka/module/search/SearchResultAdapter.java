/*
 * Renders search results as a mixed list of headers, anchors, programs, albums, playlists, live
 * rooms, parties and "more" rows, picking the layout and the bound fields from
 * SearchResultInfo.type. getItemViewLayoutId and convert must agree on every type value, because
 * convert looks up view ids that exist only in the chosen layout. A tap opens the matching page or
 * room, reports the action in the background through reportAction, and logs an analytics event;
 * "more" rows instead pass their searchType to listener. With searchMode set, extra events record
 * whether the tapped row was among the first positions.
 */
package com.qk.qingka.module.search;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.module.home.PlaybillItemView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.AppUtils;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.LiveFollowDialog;
import unnamed.LiveRoomEntry;
import unnamed.TypedResultCallback;
import unnamed.ScreenUtil;
import unnamed.SearchRepository;
import unnamed.StringConstants;
import unnamed.ThreadPoolUtil;

public class SearchResultAdapter extends RecyclerViewAdapter<SearchResultInfo> {

    /**
     * Receives the searchType of a tapped type 7 row; it may be null, in which case the tap is
     * only logged.
     */
    public TypedResultCallback<Integer> listener;
    /**
     * Enables the position-based click logging at the end of each click handler.
     */
    public boolean searchMode = false;

    public SearchResultAdapter(BaseActivity baseActivity, boolean searchMode) {
        super(baseActivity);
        this.searchMode = searchMode;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final SearchResultInfo info, int position) {
        switch (info.type) {
            // Type 0 is a section header that carries only its title.
            case 0:
                holder.setTextValue(R.id.tv_nickname, info.title);
                break;

            case 1:
                holder.setDescription(R.id.iv_anchor_head, info.user.head);
                holder.setTextValue(R.id.tv_anchor_name, info.user.name);
                holder.setVisible(R.id.tv_live_status, info.user.is_live ? View.VISIBLE : View.GONE);
                // An empty or null note hides the description view; otherwise the view is shown
                // with the note.
                if (!TextUtils.isEmpty(info.user.note)) {
                    holder.setTextValue(R.id.tv_anchor_des, info.user.note);
                    holder.setVisible(R.id.tv_anchor_des, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_anchor_des, View.GONE);
                }
                // The album and program counts are appended to fixed label text.
                holder.setTextValue(R.id.tv_album_num, "专辑数" + info.user.specialNum);
                holder.setTextValue(R.id.tv_program_num, "节目数" + info.user.programNum);
                break;

            case 2:
                ImageUtil.loadHeadSized(holder.findView(R.id.iv_program_cover), info.program.cover, ScreenUtil.dp2px(8), 0);
                holder.setTextValue(R.id.tv_program_title, info.program.title);
                holder.setDescription(R.id.iv_program_head, info.program.head);
                holder.setTextValue(R.id.tv_program_name, String.valueOf(((ContentBaseInfo) info.program).name));
                holder.setTextValue(R.id.tv_play_num, "播放" + AppUtils.formatCountWanCeil(info.program.playNum, null) + "次");
                break;

            case 3:
                ((PlaybillItemView) holder.findView(R.id.dp_item_view)).bindWithMode(info.special, false, false);
                holder.setTextValue(R.id.tv_album_title, info.special.title);
                holder.setDescription(R.id.iv_album_head, info.special.head);
                holder.setTextValue(R.id.tv_album_name, String.valueOf(((ContentBaseInfo) info.special).name));
                holder.setTextValue(R.id.tv_album_play_num, "播放" + AppUtils.formatCountWanCeil(info.special.playNum, null) + "次");
                break;

            case 4:
                ImageUtil.loadHeadSized(holder.findView(R.id.iv_playbill_cover), info.themePlaybill.cover, ScreenUtil.dp2px(8), 0);
                holder.setTextValue(R.id.tv_title, info.themePlaybill.title);
                holder.setTextValue(R.id.tv_content, info.themePlaybill.des);
                holder.setTextValue(R.id.tv_num, "播放" + AppUtils.formatCountWanCeil(info.themePlaybill.play_num, null) + "次");
                break;
            case 5:
                // Types 5 and 6 share one layout, so type 5 sets the head, name, tag and status
                // views back to visible after a recycled type 6 view may have hidden them.
                ImageUtil.loadHeadSized(holder.findView(R.id.iv_cover), info.live.cover, ScreenUtil.dp2px(8), 0);
                holder.setTextValue(R.id.tv_live_title, info.live.title);
                holder.setVisible(R.id.tv_live_status, View.VISIBLE);
                holder.setTextValue(R.id.tv_heat, String.valueOf(info.live.heat));

                holder.setDescription(R.id.iv_live_head, info.live.head);
                holder.setTextValue(R.id.tv_name, info.live.name);
                holder.setVisible(R.id.iv_live_head, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.ll_tag, View.VISIBLE);
                break;

            case 6:
                ImageUtil.loadHeadSized(holder.findView(R.id.iv_cover), info.party.cover, ScreenUtil.dp2px(8), 0);
                holder.setTextValue(R.id.tv_live_title, info.party.title);
                // A party's status badge shows only while the party is not over.
                if (info.party.is_live_over) {
                    holder.setVisible(R.id.tv_live_status, View.GONE);
                } else {
                    holder.setVisible(R.id.tv_live_status, View.VISIBLE);
                }
                holder.setTextValue(R.id.tv_heat, String.valueOf(info.party.heat));

                holder.setVisible(R.id.iv_live_head, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.ll_tag, View.GONE);
                break;
        }

        // position is the one passed to this bind and is used by the logging at the end of the
        // handler.
        holder.itemView.setOnClickListener(view -> {
            String label = "";
            if (info.type == 1) { //主播
                AnchorBean bean = info.user;
                ActivityRouter.openProfileByName(bean.uid, bean.name);
                // The action codes passed to reportAction run from 0 to 5 for types 1 to 6, one
                // less than the item type, and they match the searchType values of type 7 rows.
                reportAction(0, info.user.uid);
                label = "用户";
            } else if (info.type == 2) { // 节目
                // A shared static is written before the jump so that it is already set when
                // playProgram runs.
                StringConstants.text = "1";
                JumpHelper.playProgram(activity, info.program, true);
                reportAction(1, ((ContentBaseInfo) info.program).id);
                label = "节目";
            } else if (info.type == 3) { // 专辑
                JumpHelper.openSpecialPage(activity, ((ContentBaseInfo) info.special).id);
                reportAction(2, ((ContentBaseInfo) info.special).id);
                label = "专辑";
            } else if (info.type == 4) { // 播单
                JumpHelper.openThemePlaybillPage(activity, info.themePlaybill.id);
                reportAction(3, info.themePlaybill.id);
                label = "播单";
            } else if (info.type == 5) {
                LiveRoomEntry.enterRoom(activity, info.live.uid);
                reportAction(4, info.live.uid);
                label = "直播";
            } else if (info.type == 6) {
                // A party that is over opens a follow dialog instead of entering the room; either
                // way the action is reported.
                if (info.party.is_live_over) {
                    new LiveFollowDialog(activity, true, info.party).show();
                } else {
                    LiveRoomEntry.enterRoom(activity, info.party.uid);
                }
                reportAction(5, info.party.uid);
                label = "派对";
            } else if (info.type == 7) {
                if (listener != null) {
                    listener.result(info.searchType);
                }
                // searchType maps to the same labels as types 1 to 6, so searchType n names the
                // kind shown by item type n + 1.
                if (info.searchType == 0) {
                    label = "用户";
                } else if (info.searchType == 1) {
                    label = "节目";
                } else if (info.searchType == 2) {
                    label = "专辑";
                } else if (info.searchType == 3) {
                    label = "播单";
                } else if (info.searchType == 4) {
                    label = "直播";
                } else if (info.searchType == 5) {
                    label = "派对";
                }
                // Logged for every tap on a "more" row, even when listener is null.
                EventLogger.logEventWithParam("home_search_result_page_click_look_more_btn", "label", label);
            }

            if (searchMode) {
                // When the first item is not a header, a tap at position 0 to 5 counts as a
                // top-list click and logs its label and position; for example, a tap on index 3
                // logs num 3.
                if (mData.get(0).type != 0 && position <= 5) {
                    Map<String, String> params = new HashMap();

                    params.put("label", label);
                    params.put("num", String.valueOf(position));
                    EventLogger.logEventWithParams("home_search_result_page_click_all_top_list", params);
                } else {
                    // Otherwise headers and "more" rows are skipped, and only taps on content are
                    // logged.
                    if (info.type != 0 && mData.get(position).type != 7) {
                        EventLogger.logEventWithParam("home_search_result_page_click_content", "label", label);
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewType, SearchResultInfo bean) {
        // Stays 0 for any type outside 0 to 7.
        int layout = 0;
        switch (bean.type) {
            case 0:
                layout = R.layout.view_search_result_title;
                break;
            case 1:
                layout = R.layout.view_search_result_anchor;
                break;
            case 2:
                layout = R.layout.view_search_program_view;
                break;
            case 3:
                layout = R.layout.view_search_special_view;
                break;
            case 4:
                layout = R.layout.view_search_theme_palybill_view;
                break;
            case 5:
                layout = R.layout.view_search_live_hot_item_view;
                break;

            // Parties reuse the live layout, and convert hides the host views for them.
            case 6:
                layout = R.layout.view_search_live_hot_item_view;
                break;

            case 7:
                layout = R.layout.view_search_result_more;
                break;
        }
        return layout;
    }

    public void setListener(TypedResultCallback<Integer> listener) {
        this.listener = listener;
    }

    /**
     * Runs sendAction on ThreadPoolUtil so the click handler does not wait for the repository
     * call; its result is not used.
     */
    public final void reportAction(final int type, final long id) {
        ThreadPoolUtil.execute(() -> SearchRepository.getInstance().sendAction(type, id));
    }
}
