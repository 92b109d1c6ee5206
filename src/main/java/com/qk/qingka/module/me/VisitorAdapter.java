/*
 * Renders visitors as a timeline whose rows compare each visitor's tms with the row before. A day
 * header shows only when the day differs from the previous row's, and a year marker only when the
 * year changes too. The first row is compared with the current time instead. The top line is
 * hidden on the first row and the bottom line shown only on the last. Tapping a row opens that
 * user's profile by uid.
 */
package com.qk.qingka.module.me;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.VisitorBean;
import com.qk.qingka.view.ViewHelper;

import java.util.Calendar;
import java.util.Date;

import unnamed.ActivityRouter;
import unnamed.ImageUtil;
import unnamed.LiveViewBinder;
import unnamed.TimeFormatter;

public class VisitorAdapter extends RecyclerViewAdapter<VisitorBean.VisitorUserBean> {

    public VisitorAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(RecyclerViewHolder helper, final VisitorBean.VisitorUserBean item, int i) {
        int index = i;
        final View headerLayout = helper.findView(R.id.header_layout);
        View lineTop = helper.findView(R.id.line_top);
        View lineBottom = helper.findView(R.id.line_bottom);
        SimpleDraweeView headView = (SimpleDraweeView) helper.findView(R.id.head_view);
        View markerLayout = helper.findView(R.id.marker_layout);
        // Rows are reused, so the year marker is reset to hidden and only turned on below when
        // needed.
        markerLayout.setVisibility(View.GONE);
        // The first row always shows its day header and gets a year marker if its year is not the
        // current year.
        if (i == 0) {
            lineTop.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            long nowTime = System.currentTimeMillis();
            if (!isSameYear(item.tms, nowTime)) {
                markerLayout.setVisibility(View.VISIBLE);
                helper.setTextValue(R.id.year_txt, getYear(item.tms) + "年的脚步记忆");
            }
        } else {
            lineTop.setVisibility(View.VISIBLE);
            long itemTime = item.tms;
            // Grouping assumes mData is ordered by time, so equal days sit next to each other.
            long lastTime = mData.get(index - 1).tms;

            if (TimeFormatter.isSameDay(itemTime, lastTime)) {
                headerLayout.setVisibility(View.GONE);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
                if (!isSameYear(item.tms, mData.get(i - 1).tms)) {
                    markerLayout.setVisibility(View.VISIBLE);
                    helper.setTextValue(R.id.year_txt, getYear(item.tms) + "年的脚步记忆");
                }
            }
        }
        // Only the last loaded row draws the bottom line; after more rows are appended, a row that
        // was last keeps its line until it is rebound.
        if (i == mData.size() - 1) {
            lineBottom.setVisibility(View.VISIBLE);
        } else {
            lineBottom.setVisibility(View.GONE);
        }

        helper.setTextValue(R.id.time_txt, TimeFormatter.getMonth(item.tms) + "月" + TimeFormatter.getDay(item.tms) + "日");
        ImageUtil.loadHeadCircle(headView, item.head);
        helper.setTextValue(R.id.nick_txt, item.name);
        LiveViewBinder.showUserLevel(item.level, helper.findView(R.id.level_view));
        // An empty or null note hides the sign text instead of showing a blank line.
        if (TextUtils.isEmpty(item.note)) {
            helper.setVisible(R.id.sign_txt, View.GONE);
        } else {
            helper.setVisible(R.id.sign_txt, View.VISIBLE);
            helper.setTextValue(R.id.sign_txt, item.note);
        }
        ViewHelper.bindAvatar(item.vip_status, item.vip_icon, helper.findView(R.id.meihua_img));
        helper.setClickListener(R.id.user_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openProfile(item.uid);
            }
        });

    }

    /**
     * Uses a Calendar in the device's default time zone, so the year follows local time.
     */
    public int getYear(long tms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(tms));
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Both timestamps are read through one Calendar in local time, so two visits just either side
     * of a local year boundary count as different years.
     */
    public boolean isSameYear(long tms1, long tms2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(tms1));
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(tms2));
        int year2 = calendar.get(Calendar.YEAR);

        return year1 == year2;
    }

    @Override
    public int getItemViewLayoutId(int i, VisitorBean.VisitorUserBean item) {
        return R.layout.item_visitor;
    }

}
