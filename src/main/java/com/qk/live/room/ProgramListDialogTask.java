/*
 * Builds and shows the program-list dialog from the list that ProgramListLoadTask fetched, posted
 * through runOnUi. Each entry becomes a row with avatar, title and name. Rows after the first also
 * get a status label and a start time, while the first row hides its time. For role 5, rows of
 * other users become clickable to send an invite.
 */
package com.qk.live.room;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;
import com.qk.live.bean.LiveProgramBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BaseDialog;
import unnamed.ImageUtil;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;
import unnamed.TimeFormatter;
import unnamed.UserSession;

public class ProgramListDialogTask implements Runnable {

    public final ProgramListLoadTask loadTask;
    /**
     * The number of rows to build, which the loader sets to list.size(), so list.get(i) stays in
     * range.
     */
    public final int count;
    /**
     * A raw list whose items are cast to LiveProgramBean.
     */
    public final List list;

    public ProgramListDialogTask(ProgramListLoadTask loadTask, int count, List list) {
        this.loadTask = loadTask;
        this.count = count;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            BaseDialog dlg = new BaseDialog(loadTask.normal.activity, true, R.layout.live_dialog_qk_program);
            LinearLayout v_list = (LinearLayout) dlg.findViewById(R.id.v_list);

            for (int i = 0; i < count; ++i) {
                LiveProgramBean bean = (LiveProgramBean) list.get(i);
                View v = View.inflate(loadTask.normal.activity, R.layout.live_item_qk_program, null);
                SimpleDraweeView iv_head = (SimpleDraweeView) v.findViewById(R.id.iv_head);
                ImageUtil.loadRoundedWithPosition(iv_head, bean.head, ScreenUtil.dp2px(4), 3);
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_title.setText(bean.title);

                if (i > 0) {
                    TextView tv_state = (TextView) v.findViewById(R.id.tv_state);
                    int role = loadTask.normal.roomInfo.role;
                    // Roles 5 and 1 see whether the entry's user is in the room, with the label
                    // background removed, and every other role has the label hidden.
                    if (role == 5 || role == 1) {
                        tv_state.setText(bean.isLive ? "在直播间" : "不在直播间");
                        tv_state.setBackgroundResource(0);
                    } else
                        tv_state.setVisibility(View.GONE);

                    // bean.time is read as epoch milliseconds in the device's default time zone.
                    Date d = new Date(bean.time);
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    int h = c.get(Calendar.HOUR_OF_DAY);
                    int m = c.get(Calendar.MINUTE);
                    // Only the day of month is compared with the day taken from server time: equal
                    // gives "today" and any other value gives "tomorrow", so with day 5 and day2 4
                    // the label reads "tomorrow".
                    int day2 = TimeFormatter.getDay(MiscUtils.getServerTime());
                    TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                    // Hours and minutes are zero-padded to two digits, so 9 and 5 give "09:05".
                    tv_time.setText((day2 == day ? "今天" : "明天") + (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m));
                } else
                    v.findViewById(R.id.tv_time).setVisibility(View.GONE);

                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_name.setText(bean.name);

                // Only role 5 gets clickable rows, and never for the current user's own entry.
                if (loadTask.normal.roomInfo.role == 5) {
                    if (bean.uid != UserSession.getUid())
                        v.setOnClickListener(new ProgramItemClickListener(this, bean));
                }

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.topMargin = ScreenUtil.dp2px(10);
                v_list.addView(v, p);
            }

            // An exception while building rows is printed and the dialog is not shown.
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
