/*
 * Binds a user's programs or albums into a timeline list. Each row can show a release-date header,
 * connector lines, a review or play-count caption, and select or delete controls. convert picks
 * the program or album path from isOwnWorks and the item's class. It then compares the item's day,
 * formatted as a full date string, with the previous item, with the list's last item and with the
 * day the adapter was built. Select and delete taps report the bound position to onClickListener
 * with codes 1 and 2, and item taps open the album page or play the program, while selectMode and
 * showDeleteButton decide which control a row shows.
 */
package com.qk.qingka.module.me;

import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.module.program.ProgramPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.JumpHelper;

public class MyWorksAdapter<T extends ContentBaseInfo> extends RecyclerViewAdapter<T> {

    /**
     * Full date string of the day the adapter was constructed; only the first row compares against
     * it.
     */
    public String todayDate = "";
    /**
     * Year of the construction day as a string, compared through formatYear to choose between the
     * short and full date.
     */
    public String currentYear = "";
    public SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Tab 0 opens albums with state 1 on tap; tab 1 shows play counts for albums under review and
     * turns on click logging.
     */
    public int tabType = 0;
    public long uid;
    public boolean isOwnWorks;
    public boolean selectMode;
    public boolean showDeleteButton;

    public MyWorksAdapter(BaseActivity activity, long uid, boolean isOwnWorks, boolean showDeleteButton, int tabType) {
        super(activity);
        this.uid = uid;
        this.isOwnWorks = isOwnWorks;
        this.showDeleteButton = showDeleteButton;
        Date today = new Date(System.currentTimeMillis());
        currentYear = formatYear(today);
        todayDate = fullDateFormat.format(today);
        this.tabType = tabType;
    }

    @Override
    public int getItemViewLayoutId(int viewType, T t) {
        return R.layout.common_item_music;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final T info, final int position) {
        // Day of the last item in mData; rows on that same day hide their lower connector lines
        // further down. An empty list gives an empty string, which never equals a formatted date.
        String lastDate;
        if (mData.size() > 0) {
            ContentBaseInfo lastData = mData.get(mData.size() - 1);
            Date lastTime = new Date(lastData.releaseTms);
            lastDate = fullDateFormat.format(lastTime);
        } else {
            lastDate = "";
        }

        // Programs take this path only when isOwnWorks is false, and an item that is neither
        // ProgramBean nor SpecialBean gets no title or caption here. When isOwnWorks is true every
        // item reaches the else branch, which casts to SpecialBean, so the items must then be
        // albums.
        if (!isOwnWorks && !(info instanceof SpecialBean)) {
            if (info instanceof ProgramBean) {
                ProgramBean programBean = (ProgramBean) info;
                holder.setTextValue(R.id.programText, programBean.title);
                // Programs under review never show the delete button and show the checkbox only in
                // select mode.
                if (programBean.reviewState == 1) { //审核中
                    holder.setTextValue(R.id.timeText, "审核中");
                    holder.findView(R.id.cancel_txt).setVisibility(View.GONE);
                    if (selectMode) {
                        holder.findView(R.id.select_view).setVisibility(View.VISIBLE);
                        holder.findView(R.id.select_icon).setBackgroundResource(getItem(position).isSelected ? R.drawable.common_select_s : R.drawable.common_select_n);
                    } else {
                        holder.findView(R.id.select_view).setVisibility(View.GONE);
                    }
                } else {
                    // Other programs show a play count formatted by formatCountWan with 0 as the
                    // fallback; in select mode the checkbox replaces the delete button.
                    holder.setTextValue(R.id.timeText, "播放量：" + AppUtils.formatCountWan(programBean.playNum, "0"));
                    if (selectMode) {
                        holder.findView(R.id.cancel_txt).setVisibility(View.GONE);
                        holder.findView(R.id.select_view).setVisibility(View.VISIBLE);
                        holder.findView(R.id.select_icon).setBackgroundResource(getItem(position).isSelected ? R.drawable.common_select_s : R.drawable.common_select_n);
                    } else {
                        if (showDeleteButton)
                            holder.findView(R.id.cancel_txt).setVisibility(View.VISIBLE);
                        else
                            holder.findView(R.id.cancel_txt).setVisibility(View.GONE);
                        holder.findView(R.id.select_view).setVisibility(View.GONE);
                    }
                }
                ImageUtil.loadWithNoImageFillet(holder.findView(R.id.head_icon), programBean.cover);
                ImageView playIcon = holder.findView(R.id.icon);
                View coverView = holder.findView(R.id.egg);
                // The playing icon and overlay appear only for the program currently active in
                // ProgramPlayer; every other row clears them, because recycled holders may still
                // carry the previous row's state.
                if (ProgramPlayer.getInstance().isActive() && ProgramPlayer.getInstance().programId == info.id) {
                    ImageUtil.setImageResourceAnimated(playIcon, R.drawable.common_item_icon_play);
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setImageDrawable(null);
                    coverView.setVisibility(View.GONE);
                }
            }
        } else {
            SpecialBean special = (SpecialBean) info;
            holder.setTextValue(R.id.programText, special.title);
            // Albums under review show counts on tab 1 and the review label elsewhere; course
            // albums, type 1, count learners, and the other types count plays.
            if (special.reviewState == 1) {
                if (tabType == 1) {
                    if (special.type == 1)
                        holder.setTextValue(R.id.timeText, AppUtils.formatCountWan(special.buyPeopleNum, "0") + "人已学");
                    else
                        holder.setTextValue(R.id.timeText, "播放量：" + AppUtils.formatCountWan(special.playNum, "0"));
                } else {
                    holder.setTextValue(R.id.timeText, "审核中");
                }
                // Only type 0 albums can show delete while under review, and only when
                // showDeleteButton is set; INVISIBLE keeps the button's space in the row.
                if (special.type == 0) {
                    if (showDeleteButton)
                        holder.findView(R.id.cancel_txt).setVisibility(View.VISIBLE);
                    else
                        holder.findView(R.id.cancel_txt).setVisibility(View.INVISIBLE);
                } else {
                    // 仅电台专辑显示删除按钮
                    holder.findView(R.id.cancel_txt).setVisibility(View.INVISIBLE);
                }
            } else {
                if (showDeleteButton)
                    holder.findView(R.id.cancel_txt).setVisibility(View.VISIBLE);
                else
                    holder.findView(R.id.cancel_txt).setVisibility(View.INVISIBLE);
                if (special.type == 1) {
                    holder.setTextValue(R.id.timeText, AppUtils.formatCountWan(special.buyPeopleNum, "0") + "人已学");
                } else {
                    holder.setTextValue(R.id.timeText, "播放量：" + AppUtils.formatCountWan(special.playNum, "0"));
                }
            }

            ImageUtil.loadWithNoImageFillet(holder.findView(R.id.head_icon), special.cover);
            // Albums never show the checkbox, whatever selectMode says.
            holder.findView(R.id.select_view).setVisibility(View.GONE);
        }

        Date itemCurDate = new Date(info.releaseTms);
        String itemCurDateStr = fullDateFormat.format(itemCurDate);


        // Example with items released on days A, A, B: row 0 shows a header (today, month-day or
        // full date), row 1 hides it because its day equals row 0's, and row 2 shows B as
        // month-day when it falls in the construction year and as the full date otherwise.
        if (position > 0) {   //非第一条
            holder.findView(R.id.line_up).setVisibility(View.VISIBLE);
            ContentBaseInfo last = getItem(position - 1);
            String itemLastDateStr = fullDateFormat.format(new Date(last.releaseTms));
            if (itemLastDateStr.equals(itemCurDateStr)) {    //和上条数据是同一天，不显示时间
                holder.findView(R.id.dateText).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.dateText).setVisibility(View.VISIBLE);
                if (currentYear.equals(formatYear(itemCurDate))) {   //同一年，只显示月日
                    holder.setTextValue(R.id.date, shortDateFormat.format(itemCurDate));
                } else {
                    holder.setTextValue(R.id.date, itemCurDateStr);
                }
            }
            holder.findView(R.id.line_up).setVisibility(View.VISIBLE);
        } else {     //第一条
            holder.findView(R.id.dateText).setVisibility(View.VISIBLE);
            if (todayDate.equals(itemCurDateStr)) { //同一天的话就是今天
                holder.setTextValue(R.id.date, "今天");
            } else if (currentYear.equals(formatYear(itemCurDate))) {//同一年，只显示月日
                holder.setTextValue(R.id.date, shortDateFormat.format(itemCurDate));
            } else {
                holder.setTextValue(R.id.date, itemCurDateStr);
            }
            // The first row has nothing above it, so its upper connector is hidden but keeps its
            // space.
            holder.findView(R.id.line_up).setVisibility(View.INVISIBLE);
        }

        //与最后一条同一天
        if (lastDate.equals(itemCurDateStr)) {
            holder.findView(R.id.line_down).setVisibility(View.INVISIBLE);
            holder.findView(R.id.line_down2).setVisibility(View.INVISIBLE);
        } else {
            holder.findView(R.id.line_down).setVisibility(View.VISIBLE);
            holder.findView(R.id.line_down2).setVisibility(View.VISIBLE);
        }

        // 选择框
        holder.setClickListener(R.id.select_view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener(position, 1);
            }
        });

        // 删除按钮
        holder.findView(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(position, 2);
            }
        });

        // item
        holder.setClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = "";
                if (info instanceof SpecialBean) {
                    // Album types 0, 1 and 2 map to radio, course and audiobook labels, and any
                    // other type logs an empty label.
                    type = ((SpecialBean) info).type == 0 ? "电台专辑" : (((SpecialBean) info).type == 1 ? "课程专辑" : (((SpecialBean) info).type == 2 ? "有声书专辑" : ""));
                    if (tabType == 0) {
                        JumpHelper.openSpecialPageWithState(activity, info.id, 1);
                    } else {
                        JumpHelper.openSpecialPage(activity, info.id);
                    }
                } else if (info instanceof ProgramBean) {
                    // Passes 4 and the adapter's uid along with the program.
                    JumpHelper.playProgramAt(activity, 4,
                            uid, (ProgramBean) info);
                    type = "电台节目";
                }
                // Clicks are logged only on tab 1, with the label and the item id.
                if (tabType == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", type);
                    params.put("content_id", info.id + "");
                    EventLogger.logEventWithParams("profile_click_content_panel_content", params);
                }
            }
        });
    }

    /**
     * Returns the date's year under the default calendar and time zone as a string, so it can be
     * compared with currentYear.
     */
    public final String formatYear(Date date) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(date);
        return todayCalendar.get(Calendar.YEAR) + "";
    }
}
