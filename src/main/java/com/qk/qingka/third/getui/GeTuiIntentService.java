/*
 * Receives callbacks from the Getui push SDK and turns transmitted messages into local
 * notifications. onReceiveMessageData acknowledges the message, decodes its payload bytes as a
 * JSON object and hands it to parseMessage. parseMessage stores the id, title, content, resource
 * URL and type, and jump in instance fields, reports the id and shows a notification, fetching an
 * image first when a resource URL is given. The fields are shared state overwritten by every
 * parsed message and read through the static accessors; the other callbacks mostly log.
 */
package com.qk.qingka.third.getui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

import unnamed.BitmapCallback;
import unnamed.ClientReporter;
import unnamed.MainLogic;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.ScreenUtil;

public class GeTuiIntentService extends GTIntentService {
    public static final String TAG = GeTuiIntentService.class.getSimpleName();

    /**
     * Values of the last parsed message; parseMessage resets all of them to null before reading,
     * so nothing carries over from an earlier message.
     */
    public String id = null;
    public String title = null;
    public String content = null;
    public String resUrl = null;
    public String resType = null;
    public String jump = null;

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
        LogUtil.info(TAG, "onReceiveCommandResult -> " + msg);

        if (!MainLogic.isLocationReady()) {
            return;
        }
        msg.getAction();
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        LogUtil.info(TAG, "onReceiveMessageData -> "
                + "appid = " + appid
                + "\ntaskid = " + taskid
                + "\nmessageid = " + messageid
                + "\npkg = " + pkgName
                + "\ncid = " + cid);
        // Feedback for this task and message is sent before the payload is inspected, so a message
        // with a null payload is still acknowledged; a failed send is only logged and does not
        // stop processing.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        LogUtil.info(TAG, "call sendFeedbackMessage = " + ((result ? "success" : "failed")));

        if (payload == null) {
            LogUtil.debugLogging(TAG, "receiver payload = null");
            return;
        } else {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);

            LogUtil.info(TAG, "receiver payload = " + data);

            // Invalid JSON or any exception from parseMessage is logged and swallowed, so the
            // callback returns normally; the separator line below is skipped only for a null
            // payload.
            try {
                JSONObject json = new JSONObject(data);
                parseMessage(context, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.info(TAG, "----------------------------------------------------------------------------------------------");
    }

    public final void parseMessage(Context context, JSONObject json) {
        id = null;
        title = null;
        content = null;
        resUrl = null;
        resType = null;
        jump = null;

        try {
            // optString gives an empty string rather than null for a missing key.
            id = json.optString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            title = json.optString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            content = json.optString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            resUrl = json.optString("res_url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            resType = json.optString("res_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jump = json.optString("jump");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A message needs both a non-empty title and content; otherwise nothing is reported or
        // shown, though the fields keep the parsed values.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }

        try {
            // The id must parse as a long; an id such as "abc" throws NumberFormatException, which
            // is caught here, so the report is skipped but the notification below is still shown.
            if (!TextUtils.isEmpty(id))
                ClientReporter.getInstance().reportEvent(Long.valueOf(id), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (TextUtils.isEmpty(resUrl)) {
                // Without a resource URL the text-only notification is shown at once.
                NotificationHelper.showNotification(19, "消息推送", content, title, content, jump, null);
            } else {
                // The callback uses the title, content and jump captured when the fetch started,
                // so a message parsed in between does not change what is shown with this image.
                final String msgTitle = title;
                final String msgContent = content;
                final String msgJump = jump;
                ImageUtil.fetchBitmap(context, resUrl, new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The image is scaled to 128 by 128 and its corners rounded with an 8
                            // dp radius converted to pixels before it is attached.
                            bitmap = ImageUtil.scaleBitmap(bitmap, 128.0F, 128.0F);
                            bitmap = ImageUtil.roundBitmap(bitmap, ScreenUtil.dp2px(8.0F));
                            NotificationHelper.showNotification(19, "消息推送", msgContent, msgTitle, msgContent, msgJump, bitmap);
                        } else {
                            // A failed load still produces the notification, only without an
                            // image.
                            NotificationHelper.showNotification(19, "消息推送", msgContent, msgTitle, msgContent, msgJump, null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the fetch throws, the text-only notification is shown from the current
            // fields instead, so the message is not dropped.
            NotificationHelper.showNotification(19, "消息推送", content, title, content, jump, null);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.info(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.debugLogging(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.info(TAG, "onReceiveServicePid -> " + pid);
    }

    /**
     * These static accessors read the current field values.
     */
    public static String getContent(GeTuiIntentService service) {
        return service.content;
    }

    public static String getTitle(GeTuiIntentService service) {
        return service.title;
    }

    public static String getJump(GeTuiIntentService service) {
        return service.jump;
    }
}
