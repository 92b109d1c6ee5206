package com.qk.live.room.pk;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.LiveMessage;
import unnamed.ToastUtil;

public class InviteClickListener implements View.OnClickListener {
    public final LivePkManager manager;
    public final LiveMessage message;

    public InviteClickListener(LivePkManager manager, LiveMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Logging failures are swallowed so they never stop the accept flow.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("room_id", String.valueOf(manager.liveView.roomInfo.id));
            params.put("type", "1");
            EventLogger.logEventWithParams("click_live_line_invite_btn", params);
        } catch (Exception ignore) {
        }
        // A visible call count brings up the warning that co-hosting users will be asked to leave
        // once the link connects.
        if (manager.liveView.callCountView.getVisibility() == View.VISIBLE) {
            new ConfirmDialog(manager.activity, false, "", "连线接通后会请离连麦的用户", "取消", new CancelClickListener(this), "确认", new ConfirmClickListener(this), true).show();
        } else {
            manager.sendTalkAction(7, message.uid, null);
            manager.talkAcceptDialog.cancel();
            ToastUtil.show("已接受连线邀请");
        }
    }
}
