/*
 * Lists WebBean activities for a LiveActivePlayDialog, lets the user tick at most one, and tells
 * the dialog whether confirm should be enabled. loadActivities loads the list, stores the base
 * time used for countdowns, and enables confirm if any item arrives already selected. Row taps go
 * through toggleSelect, which clears the other selections and redraws the list. The detail button
 * logs an event and opens the bean's web_url. A row shows its countdown only when the end time is
 * within 30 days of server time.
 */
package com.qk.live.room.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.WebBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;

import java.util.Date;
import java.util.List;

import unnamed.CommonJump;
import unnamed.EventLogger;
import unnamed.LiveActivePlayDialog;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;
import unnamed.TimeFormatter;

public class LiveActivePlayAdapter extends RecyclerViewAdapter<WebBean> {

    /**
     * Holds the reference time in milliseconds that is subtracted from each end_tms to get the
     * countdown. loadActivities sets it.
     */
    public long baseTime;
    /**
     * The dialog receives confirm-enabled updates, and its modeView.roomInfo.id is logged on
     * detail clicks.
     */
    public LiveActivePlayDialog listener;

    public LiveActivePlayAdapter(BaseActivity activity, LiveActivePlayDialog listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId(int position, WebBean item) {
        return R.layout.live_item_active_play;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final WebBean bean, int position) {
        View vTime = holder.findView(R.id.v_time);
        TextView desTv = (TextView) holder.findView(R.id.tv_des);
        TextView desTvScroll = (TextView) holder.findView(R.id.tv_des_marquee);
        TextView timeTv = (TextView) holder.findView(R.id.tv_time);

        holder.setTextValue(R.id.tv_title, bean.web_title);
        // There are two description views, a static one and a marquee one. A selected row shows
        // only the marquee, an unselected row shows only the static text, and an empty description
        // hides both.
        if (TextUtils.isEmpty(bean.des)) {
            desTv.setVisibility(View.GONE);
            desTvScroll.setVisibility(View.GONE);
        } else {
            desTv.setVisibility(View.VISIBLE);
            desTvScroll.setVisibility(View.VISIBLE);
            desTv.setText(bean.des);
            desTvScroll.setText(bean.des);
            if (bean.is_select) {
                desTv.setVisibility(View.GONE);
            } else {
                desTvScroll.setVisibility(View.GONE);
            }
        }

        holder.setTextWithIcon(R.id.iv_icon, bean.img_url, ScreenUtil.dp2px(4.0f));
        holder.setBackground(R.id.v_select, bean.is_select ? R.drawable.live_ic_agree_s : R.drawable.live_ic_agree_n);

        // The 30-day check uses server time, but the countdown text uses baseTime. For example, an
        // end 40 days after server time hides the time row entirely.
        int day = TimeFormatter.daysBetween(new Date(MiscUtils.getServerTime()),
                new Date(bean.end_tms));
        if (day <= 30) {
            vTime.setVisibility(View.VISIBLE);
            timeTv.setText("距结束：" + formatCountdown(bean.end_tms - baseTime));
        } else {
            vTime.setVisibility(View.GONE);
        }

        // Only the last row shows the v_last footer. The extra v_last_time_null filler shows only
        // when the list has exactly one item and that item's time row is hidden.
        if (position == mData.size() - 1) {
            holder.findView(R.id.v_last).setVisibility(View.VISIBLE);
            // 当只有一项时，距结束时间大于30天时，尾部模拟线条数据显示
            if (mData != null && mData.size() == 1) {
                if (day <= 30) {
                    holder.setVisible(R.id.v_last_time_null, View.GONE);
                } else {
                    holder.setVisible(R.id.v_last_time_null, View.VISIBLE);
                }
            } else {
                holder.setVisible(R.id.v_last_time_null, View.GONE);
            }
        } else {
            holder.findView(R.id.v_last).setVisibility(View.GONE);
        }

        // 点击item，勾选或者不勾选
        holder.findView(R.id.v_select_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(bean);
            }
        });
        // The content area toggles the same bean as the checkbox area, so a tap on either one
        // selects or deselects the row.
        holder.findView(R.id.v_content_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(bean);
            }
        });

        // 查看详情
        holder.findView(R.id.v_active_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room id is read through listener.modeView.roomInfo, so those objects must be
                // non-null when the button is tapped.
                EventLogger.logEventWithParam("live_room_click_more_activity_detail_btn","room_id",String.valueOf(listener.modeView.roomInfo.id));
                CommonJump.jumpToUrl(activity, bean.web_url);
            }
        });
    }



    /**
     * Use this rather than loadData alone when refreshing, because it also stores baseTime and
     * syncs the confirm button with whether any loaded item is already selected.
     */
    public void loadActivities(List<WebBean> list, long baseTime) {
        loadData(list);

        this.baseTime = baseTime;

        // 更新勾选按钮
        boolean hasSelected = false;
        // The loop stops at the first selected item, and an empty list leaves confirm disabled.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).is_select) {
                hasSelected = true;
                break;
            }
        }

        listener.setConfirmEnabled(hasSelected);
    }

    /**
     * 把毫秒时长格式化为“天时分”，天和小时不足两位时补0
     */
    public static String formatCountdown(long spanMilliseconds) {
        // Whole days come from integer division, and each remainder feeds the next unit. For
        // example, 90,061,000 ms gives 1 day and a remainder of 3,661,000 ms. That remainder gives
        // 1 hour and 61,000 ms, which gives 1 minute, so the result is 01天01时01分.
        long day = spanMilliseconds / (60 * 60 * 24 * 1000);
        String dayStr;
        // Padding adds only one zero below 10, so 100 days or more prints three digits.
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = "" + day;
        }

        long remainSecondDay = spanMilliseconds % (60 * 60 * 24 * 1000);
        long hour = remainSecondDay / (60 * 60 * 1000);
        String hourStr;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }

        long remainSecond = remainSecondDay % (60 * 60 * 1000);
        long minute = remainSecond / (60 * 1000);
        String minuteStr;
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }

        long second = remainSecond % (60 * 1000) / 1000;
        // Seconds never appear in the text, so the span is truncated to the minute; for example,
        // 59,999 ms prints 00天00时00分.
        return dayStr + "天" + hourStr + "时" + minuteStr + "分" ;
    }

    /**
     * Keeps at most one item selected. Tapping a selected item clears it, while tapping another
     * item clears all selections and then selects it. The whole list then redraws, and confirm
     * follows the tapped item's new state.
     */
    public final void toggleSelect(WebBean bean) {
        if (bean.is_select) {
            bean.is_select = false;
        } else {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).is_select = false;
            }
            bean.is_select = true;
        }
        notifyDataSetChanged();

        listener.setConfirmEnabled(bean.is_select);
    }
}
