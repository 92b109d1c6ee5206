/*
 * Routes a tap on a message row by message type. Program and album messages log a content-click
 * event and open the program player or the album page. Follow messages open the follower's
 * profile. Any server-flagged error shows its toast instead of navigating. Program taps made while
 * a live room is in mode 3 first show a confirmation dialog whose callback is a
 * ContentClickListener wrapping this object.
 */
package com.qk.qingka.im.dynamic;

import android.view.View;

import com.qk.qingka.bean.ContentBaseInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.JumpHelper;
import unnamed.LiveRoomManager;
import unnamed.StringConstants;
import unnamed.ToastUtil;

public class ItemClickListener implements View.OnClickListener {

    public final DynamicMsgAdapter adapter;
    public final DynamicMsg msg;

    public ItemClickListener(DynamicMsgAdapter adapter, DynamicMsg comment) {
        this.adapter = adapter;
        this.msg = comment;
    }

    @Override
    public void onClick(View v) {
        if (msg.type == DynamicMsg.TYPE_PRAISE || msg.type == DynamicMsg.TYPE_COMMENT) {
            // A praise or comment whose audio book was unsupported has audioBook null, so the tap
            // does nothing.
            if(msg.audioBook != null) {
                if (msg.audioBook.type == 3) {
                    // Playing a program while in a live room of mode 3 needs confirmation.
                    // ContentClickListener then repeats the logging and opening done in the else
                    // branch below.
                    if (LiveRoomManager.getInstance().hasLiveUid() && LiveRoomManager.getInstance().liveMode == 3) {
                        //确认离开房间
                        new ConfirmDialog(DynamicMsgAdapter.getDialogActivity(adapter), true, "提示", "您即将离开房间?", "取消", "确认", new ContentClickListener(this), true)
                                .show();
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", msg.type + 1 + "");
                        params.put("source", "节目");
                        params.put("content_id", ((ContentBaseInfo) msg.audioBook.program).id + "");
                        EventLogger.logEventWithParams("message_mydynamic_click_content", params);
                        // ContentClickListener sets the same "7" value before playback, but the
                        // album path does not set it.
                        StringConstants.text = "7";
                        if (msg.is_content_error)
                            ToastUtil.show(msg.content_toast);
                        else
                            JumpHelper.playProgramById(DynamicMsgAdapter.getProgramActivity(adapter), false, 0, 0L, msg.audioBook.program.id, msg.audioBook.program.specialId);
                    }
                } else if (msg.audioBook.type == 4) {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", msg.type + 1 + "");
                    params.put("source", "专辑");
                    params.put("content_id", ((ContentBaseInfo) msg.audioBook.special).id + "");
                    EventLogger.logEventWithParams("message_mydynamic_click_content", params);

                    // The event is logged before the error check, so a click on an unavailable
                    // album is still counted.
                    if (msg.is_content_error)
                        ToastUtil.show(msg.content_toast);
                    else
                        JumpHelper.openSpecialPageWithIntro(DynamicMsgAdapter.getSpecialActivity(adapter), ((ContentBaseInfo) msg.audioBook.special).id, true);
                }
            }
        } else if (msg.type == DynamicMsg.TYPE_FOLLOW) {
            Map<String,String> params = new HashMap<>();
            params.put("type",msg.type + 1 + "");
            params.put("source","用户");
            // For follow messages content_id carries the follower's uid, and the "type" parameter
            // is 2 + 1, giving "3".
            params.put("content_id",msg.uid + "");
            EventLogger.logEventWithParams("message_mydynamic_click_content",params);

            if(msg.is_user_error)
                ToastUtil.show(msg.user_toast);
            else
                ActivityRouter.openProfile(msg.uid);
        }
    }

}
