/*
 * Shows the end-of-live summary and leaves the room when it closes. The close button calls
 * cancel(), and the cancel listener calls finishRoom, so the close button and back both end in
 * finishRoom.
 */
package com.qk.live.room.over;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.room.LiveRoomActivity;

import unnamed.BaseDialog;
import unnamed.ImageUtil;
import unnamed.TimeFormatter;

/**
 * 直播结束界面：本场的标题、开播时间和时长、收听人数；关闭后离开房间。
 */
public class LiveOverDialog extends BaseDialog {

    public LiveOverDialog(final LiveRoomActivity activity, LiveOverBean bean) {
        super(activity, true, R.layout.live_dialog_over);
        matchWidth();
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                activity.finishRoom();
            }
        });
        findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // For a null bean only the close handling is wired, and the rest of the layout keeps its
        // defaults.
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(bean.title);
        ImageUtil.loadHeadCircle(findViewById(R.id.iv_head), bean.head);
        ((TextView) findViewById(R.id.tv_name)).setText(bean.name);
        StringBuilder sb = new StringBuilder("开播时间: " + TimeFormatter.format(bean.start, "MM-dd HH:mm"));
        // The duration is added only when the start is set and the end is later. Example: start
        // 1000, end 4600 → duration of 3600, in the units TimeFormatter uses.
        if (bean.end > bean.start && bean.start > 0) {
            sb.append(" | 直播时长: ").append(TimeFormatter.formatDuration(bean.end - bean.start, true));
        }
        ((TextView) findViewById(R.id.tv_time)).setText(sb.toString());
        ((TextView) findViewById(R.id.tv_num)).setText(!TextUtils.isEmpty(bean.visitor_num) ? bean.visitor_num : String.valueOf(bean.userNum));
        TextView reason = findViewById(R.id.tv_reason);
        // With no close reason, its line is hidden rather than left blank.
        if (!TextUtils.isEmpty(bean.closeReason)) {
            reason.setText(bean.closeReason);
        } else {
            reason.setVisibility(View.GONE);
        }
    }
}
