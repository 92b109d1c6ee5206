/*
 * Runs one private chat screen. It loads stored messages into a ListView in pages of up to 20,
 * sends text and photos, and applies send results and incoming messages to the in-memory list that
 * the adapter shows. The fields messages, adapter and listView are shared by nearly every method;
 * initListView and then loadMessages must run before any send, update or delete touches them.
 * Photos go from onClickPhoto or onClickAlbum through onActivityResult to sendPhoto, which shows
 * the row at once and uploads on a worker thread. Server calls for follow checks, online status,
 * mute, block, clearing and deleting run through HttpLoadHelper, and their results update the list
 * and the conversation summary.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.qingka.R;
import com.qk.qingka.bean.UserOnlineBean;
import com.qk.qingka.im.chat.ChatActivity;
import com.qk.qingka.im.conversation.ConversationBean;
import com.qk.qingka.main.account.MyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ChatManager {
    public final BaseActivity activity;
    public final View rootView;
    /**
     * Peer uid for this chat. Server and database calls read this field when they run, not when
     * they are queued, so a switchConversation during a request changes the uid a later callback
     * uses.
     */
    public long targetUid;
    public String peerName;
    public String peerAvatar;
    public int chatType;
    /**
     * Receives input events from this class (hideInput on list touch), is handed to the
     * ChatAdapter, and is registered with ChatMsgManager as the chat listener in loadMessages.
     */
    public final MessageActionCallback inputHandler;
    public EditText inputEditText;
    public ChatAdapter adapter;
    /**
     * The list the adapter displays. Row changes here are followed by
     * adapter.notifyDataSetChanged(). loadMessages assigns a fresh list after a server sync, so do
     * not keep references to an older instance.
     */
    public List<ChatMessage> messages;
    public ListView listView;

    public ChatEmojiPanel emojiPanel;
    /**
     * Follow relation with the peer. It stays 0 until checkChatPermission or refreshFollowState
     * fetch a nonzero value from the server; followUser sets it to 2 on success and treats
     * anything above 1 as already followed; switchConversation resets it to 0.
     */
    public int followState;
    /**
     * Wall-clock millis at which the last online-status request started; updateOnlineStatus uses
     * it to allow at most one request per minute.
     */
    public long lastOnlineCheck;

    /**
     * Camera target file created in onClickPhoto, or the app-local copy of an album pick made in
     * onActivityResult. A worker thread may write it, and sendPhoto reads it.
     */
    public File photoFile;
    /**
     * tms of the oldest loaded row while older rows may still exist in the database; 0 means
     * history is exhausted and scrolling to the top loads nothing more.
     */
    public long historyCursor;
    public boolean emojiPanelShown;
    public boolean voiceMode;
    public final String logTag = "ChatManager";

    /**
     * Only stores references and peer data; no views are looked up yet. When the caller passes no
     * view, the first child of the activity's content frame is used as rootView so later
     * findViewById calls still work.
     */
    public ChatManager(BaseActivity activity, View view, MessageActionCallback inputHandler, long targetUid, String peerName, String peerAvatar, int chatType) {
        this.activity = activity;
        if (view == null) {
            view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        rootView = view;
        this.inputHandler = inputHandler;
        this.targetUid = targetUid;
        this.peerName = peerName;
        this.peerAvatar = peerAvatar;
        this.chatType = chatType;
    }

    /**
     * Callers may be on any thread, so the list change is posted to the UI thread. A message of
     * type 13 does not add a row; it updates a matching existing row. Every other type is appended
     * and the list jumps to the bottom.
     */
    public void addMessage(final ChatMessage message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (message.type == 13) {
                        // Searches from the newest row backward. A row matches when it is the
                        // user's own message with the same cmId, or when its msgId equals the
                        // incoming id. The first match gets state 1 and the incoming prompt, and
                        // the loop stops. With no match the list is left unchanged.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            ChatMessage adapterMsg = messages.get(i);
                            if (adapterMsg.isFromMe && adapterMsg.cmId == message.cmId || adapterMsg.msgId == message.id) {
                                adapterMsg.state = 1;
                                adapterMsg.prompt = message.prompt;
                                adapter.notifyDataSetChanged();
                                break;
                            } else if (!adapterMsg.isFromMe && adapterMsg.msgId == message.id) {
                                adapterMsg.state = 1;
                                adapterMsg.prompt = message.prompt;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        // New messages always go to the end, so the list stays in arrival order.
                        messages.add(message);
                        adapter.notifyDataSetChanged();
                        scrollToBottom(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code 10001 is the camera capture started in onClickPhoto and 10002 is the picker
     * started in onClickAlbum; any other code is ignored. Only the picker path reads the Intent.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == 10001) {
            // If the camera has already written bytes, sendPhoto runs right here with copyFile
            // true. Otherwise a worker thread polls the file while a loading dialog is shown.
            if (photoFile.length() > 0) {
                sendPhoto(true);
            } else {
                activity.showLoadingMessage("请稍候...");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // wait up to 10 seconds for the camera to finish writing the photo
                        for (int i = 0; i < 100 && photoFile.length() <= 0; i++) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The dialog is dismissed before either outcome, so it never stays up
                        // after the wait ends.
                        activity.cancelLoadingDialog();
                        if (photoFile.length() > 0) {
                            sendPhoto(true);
                        } else {
                            ToastUtil.show("保存照片失败");
                        }
                    }
                });
            }
        } else if (requestCode == 10002) {
            // The picker returns a local file path in the "url" extra; a null Intent counts as an
            // empty path.
            String url = data == null ? null : data.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                ToastUtil.show("获取图片失败，请重试");
            } else {
                final String path = url;
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    // The picked image is copied into the app's files directory
                                    // under a fresh buildPicName name. sendPhoto(false) then uses
                                    // that file's name as the local picUrl, and the upload deletes
                                    // this copy rather than the user's original.
                                    photoFile = ImageUtil.getFileInFilesDir(activity, buildPicName());
                                    FileInputStream fis = new FileInputStream(new File(path));
                                    ImageUtil.copyStreamToFile(photoFile, fis);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtil.show("获取图片失败，请重试");
                                    return;
                                }
                            }
                            // If the path was empty, photoFile may still point to an earlier file,
                            // or be null.
                            if (photoFile != null) {
                                // Runs on this worker thread, which is why sendPhoto posts its
                                // list change to the UI thread.
                                sendPhoto(false);
                            } else {
                                ToastUtil.show("获取图片失败，请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("无法创建文件，请检查SD卡");
                        }
                    }
                });
            }
        }
    }

    /**
     * Resends a photo message. A picUrl that still starts with "chatpic" is a local name from
     * buildPicName, so the image has not been uploaded yet. It is re-uploaded from the cached
     * bitmap before sending. Any other picUrl is sent as it is.
     */
    public void uploadPendingImage(final ChatMessage msg) {
        final String picUrl = msg.picUrl;
        msg.extra = chatType;
        if (picUrl.startsWith("chatpic")) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    boolean handled = false;
                    try {
                        // Loads the bitmap cached under the local name. A null bitmap skips the
                        // upload and falls through to the failure marking below.
                        Bitmap bitmap = AvatarLoader.loadBitmap(activity, picUrl, false);
                        if (bitmap != null) {
                            File tempFile = ImageUtil.saveTempFile(picUrl, bitmap);
                            if (tempFile == null) {
                                ToastUtil.show("存储空间不足");
                            } else if (ImageUtil.compressImageFile(tempFile, 80) && tempFile.length() > 1024) {
                                String resultStr = CommonHttpRequest.uploadFile(4, tempFile, "chat.jpg");
                                try {
                                    // The temp file is deleted whether or not the upload
                                    // succeeded.
                                    tempFile.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (CommonHttpManager.checkResponse(resultStr, false)) {
                                    String url = HttpManager.parseResponse(resultStr).optString("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        // On success the local name is replaced by the server URL
                                        // in memory and in the database. The bitmap is cached
                                        // again under the URL so the row keeps showing without a
                                        // download, and only then is the message sent.
                                        msg.picUrl = url;
                                        ImDatabaseManager.updateUserMsgPic(msg.cmId, url);
                                        AvatarLoader.putBitmap(activity, url, true, bitmap);
                                        ImageUtil.deleteFile(activity, url);
                                        handled = true;
                                        ChatMsgManager.getInstance().sendMsg(msg);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every path that does not reach sendMsg ends here: a missing bitmap, a tiny
                    // file, a rejected response, an empty URL or an exception. The row is stored
                    // with state -1, and listeners are notified by cmId.
                    if (!handled) {
                        ImDatabaseManager.updateUserMsgState(0L, msg.cmId, -1, null, null);
                        ChatMsgManager.getInstance().notifyMsgEvent(msg.cmId, null);
                    }
                }
            });
        } else {
            ChatMsgManager.getInstance().sendMsg(msg);
        }
    }

    /**
     * Applies a send success to the row with the same client cmId. The server msgId is copied and
     * state becomes 0. Content is replaced only when the result carries non-empty content. An
     * unknown cmId changes nothing.
     */
    public void markMsgComplete(final ChatMessage message, final String prompt) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long cmId = message.cmId;
                    for (ChatMessage msg : messages) {
                        if (msg.cmId == cmId) {
                            msg.msgId = message.msgId;
                            msg.state = 0;
                            if (!TextUtils.isEmpty(message.content)) {
                                msg.content = message.content;
                            }
                            msg.prompt = prompt;
                            adapter.notifyDataSetChanged();
                            LogUtil.info(logTag, "onMsgComplete cmId:" + cmId);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets state -1 and the failure prompt on the row with this cmId; an unknown cmId is a no-op.
     */
    public void markMsgFailed(final long cmId, final String prompt) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ChatMessage msg : messages) {
                        if (msg.cmId == cmId) {
                            msg.state = -1;
                            msg.prompt = prompt;
                            adapter.notifyDataSetChanged();
                            LogUtil.info(logTag, "onMsgFailed cmId:" + cmId);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the friend relation for targetUid in the background, then asks ConversationManager
     * to apply it to the conversation.
     */
    public void refreshFriendState() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return ConversationManager.getInstance().fetchFriendState(targetUid, false);
            }

            @Override
            public void loadOK(View view, Object obj) {
                ConversationManager.getInstance().updateFriendState(targetUid);
            }
        };
    }

    /**
     * Does nothing until both listView and adapter exist. With smooth set, the jump to the last
     * row is repeated about 100, 200 and 300 ms later. Each step reads the count again, so rows
     * added or laid out in the meantime are still reached.
     */
    public void scrollToBottom(boolean smooth) {
        if (listView != null && adapter != null) {
            listView.setSelection(adapter.getCount() - 1);
            if (smooth) {
                activity.uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null && adapter != null) {
                            listView.setSelection(adapter.getCount() - 1);
                        }
                        activity.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listView != null && adapter != null) {
                                    listView.setSelection(adapter.getCount() - 1);
                                }
                                activity.uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listView != null && adapter != null) {
                                            listView.setSelection(adapter.getCount() - 1);
                                        }
                                    }
                                }, 100);
                            }
                        }, 100);
                    }
                }, 100);
            }
        }
    }

    /**
     * Empty or null text is rejected with a toast and the input is left as it was. Otherwise the
     * input is cleared first, and an own type-1 row with pending state -2 is appended and stored.
     * The conversation summary is updated and the message is sent. markMsgComplete or
     * markMsgFailed later set the state by cmId.
     */
    public void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("不能发送空白消息");
            return;
        }
        inputEditText.setText("");
        final ChatMessage msg = new ChatMessage(true);
        msg.conversationUid = targetUid;
        msg.state = -2;
        // Uses server time rather than device time, so the row's tms orders consistently with
        // messages stored from the server.
        msg.tms = MiscUtils.getServerTime();
        msg.isFromMe = true;
        msg.type = 1;
        msg.content = text;
        msg.extra = chatType;
        messages.add(msg);
        adapter.notifyDataSetChanged();
        scrollToBottom(true);
        ImDatabaseManager.saveUserMsg(msg);
        // The summary uses this message's display text, time, cmId and pending state, so the
        // conversation list shows it as the latest entry right away.
        ConversationBean bean = new ConversationBean(targetUid, 0, msg.tms, peerName, peerAvatar, msg.getDisplayContent(), msg.cmId, msg.state, "");
        ConversationManager.getInstance().updateConversation(bean);
        ChatMsgManager.getInstance().sendMsg(msg);
    }

    /**
     * May run on a worker thread when called from onActivityResult, which is why the list change
     * is posted to the UI thread. If compression fails nothing happens and no toast is shown. A
     * result of 1024 bytes or less is rejected with a toast.
     */
    public void sendPhoto(final boolean copyFile) {
        try {
            final File imgFile = photoFile;
            if (ImageUtil.compressImageFile(imgFile, 80)) {
                if (imgFile.length() > 1024) {
                    // With copyFile, which is the camera path, a new local name is made, for
                    // example "chatpic" + uid 42 + millis 1234 gives "chatpic421234". Without it,
                    // the album copy already carries such a name, so that name is reused.
                    final String picUrl = copyFile ? buildPicName() : imgFile.getName();
                    final ChatMessage msg = new ChatMessage(true);
                    msg.conversationUid = targetUid;
                    msg.state = -2;
                    msg.tms = MiscUtils.getServerTime();
                    msg.isFromMe = true;
                    msg.type = 2;
                    msg.content = picUrl;
                    msg.picUrl = picUrl;
                    msg.extra = chatType;
                    // The row is stored and summarized as pending before any upload begins; the
                    // upload thread later changes only its picUrl or state.
                    ImDatabaseManager.saveUserMsg(msg);
                    ConversationBean bean = new ConversationBean(targetUid, 0, msg.tms, peerName, peerAvatar, msg.getDisplayContent(), msg.cmId, msg.state, "");
                    ConversationManager.getInstance().updateConversation(bean);
                    // Decoded once. Caching it under the local name lets the adapter draw the new
                    // row before the upload finishes, and the same bitmap is cached again under
                    // the server URL on success.
                    final Bitmap bm = BitmapFactory.decodeFile(imgFile.getPath());
                    AvatarLoader.putBitmap(activity, picUrl, true, bm);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messages.add(msg);
                            adapter.notifyDataSetChanged();
                            scrollToBottom(false);
                        }
                    });
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The camera file is deleted after the upload, so on that path the
                                // bitmap is first saved in the files directory under picUrl.
                                if (copyFile) {
                                    ImageUtil.saveBitmapToFiles(activity, picUrl, bm);
                                }
                                boolean handled = false;
                                try {
                                    String resultStr = CommonHttpRequest.uploadFile(4, imgFile, "chat.jpg");
                                    try {
                                        if (imgFile != null) {
                                            imgFile.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Same success steps as uploadPendingImage: swap in the server
                                    // URL in memory and in the database, cache the bitmap again,
                                    // then send.
                                    if (CommonHttpManager.checkResponse(resultStr, true)) {
                                        String url = HttpManager.parseResponse(resultStr).optString("url");
                                        if (!TextUtils.isEmpty(url)) {
                                            msg.picUrl = url;
                                            ImDatabaseManager.updateUserMsgPic(msg.cmId, url);
                                            AvatarLoader.putBitmap(activity, url, true, bm);
                                            ImageUtil.deleteFile(activity, url);
                                            handled = true;
                                            ChatMsgManager.getInstance().sendMsg(msg);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Any upload failure leaves the row stored with state -1 and
                                // notifies listeners, as in uploadPendingImage.
                                if (!handled) {
                                    ImDatabaseManager.updateUserMsgState(0L, msg.cmId, -1, null, null);
                                    ChatMsgManager.getInstance().notifyMsgEvent(msg.cmId, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtil.show("图片质量太差，请重新上传");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label reflects the mute state cached in ConversationManager and offers the opposite
     * action.
     */
    public void updateMuteText(TextView txt) {
        txt.setText(ConversationManager.getInstance().isMuted(targetUid) ? "关闭消息免打扰" : "开启消息免打扰");
    }

    /**
     * Synchronized so that concurrent callers all see one timestamp. For example, with a check at
     * time t, a call at t+30 s only logs and returns, while a call at t+61 s proceeds. The
     * timestamp is set before the request, so a failed request also blocks retries for a minute.
     */
    public synchronized void updateOnlineStatus() {
        if (System.currentTimeMillis() - lastOnlineCheck < 60 * 1000) {
            LogUtil.info(logTag, "updateOnline needless");
            return;
        }
        lastOnlineCheck = System.currentTimeMillis();
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return ProfileDataManager.getInstance().getOnlineUser(targetUid);
            }

            @Override
            public void loadOK(View view, Object obj) {
                final UserOnlineBean underOnline = (UserOnlineBean) obj;
                LogUtil.info(logTag, "updateOnline state = " + underOnline.isOnline + " " + underOnline.liveType + " " + underOnline.roomUid);
                // These views are looked up on each successful load, so the layout must contain
                // all of these ids or the calls below fail.
                rootView.findViewById(R.id.toolbar_left_view).setPadding(0, 0, 0, ScreenUtil.dp2px(10.0F));
                View rom = rootView.findViewById(R.id.liveLeaveMessageCountTv);
                TextView liveLeaveMessageCountTv = rootView.findViewById(R.id.liveLeaveMessageCount);
                ImageView ivDot = rootView.findViewById(R.id.iv_dot);
                ImageView ivArrows = rootView.findViewById(R.id.iv_arrows);
                // The listener captures this load's result, so a tap acts on that snapshot until
                // the next refresh. It enters the room only when the peer is online with liveType
                // 1 or 2; other taps do nothing.
                rom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (underOnline.isOnline) {
                            if (underOnline.liveType == 1 || underOnline.liveType == 2) {
                                LiveRoomEntry.enterRoom(activity, underOnline.roomUid);
                            }
                        }
                    }
                });
                // The event is logged on each successful load, with the room uid, live type and
                // online flag as strings.
                HashMap<String, String> params = new HashMap<>();
                params.put("content_id", String.valueOf(underOnline.roomUid));
                params.put("type", underOnline.liveType + "");
                params.put("status", underOnline.isOnline + "");
                EventLogger.logEventWithParams("private_chat_click_top_status_btn", params);
                // Online with liveType 1 or 2 shows the dot with its own label and icon. Any other
                // online type, and offline, hide the dot.
                if (underOnline.isOnline) {
                    switch (underOnline.liveType) {
                        case 1:
                            ivArrows.setImageResource(2131231351);
                            liveLeaveMessageCountTv.setText("直播中");
                            ivDot.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            liveLeaveMessageCountTv.setText("派对中");
                            ivArrows.setImageResource(2131231360);
                            ivDot.setVisibility(View.VISIBLE);
                            break;
                        default:
                            liveLeaveMessageCountTv.setText("在线");
                            ivArrows.setImageResource(2131234620);
                            ivDot.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    ivArrows.setImageResource(2131234619);
                    liveLeaveMessageCountTv.setText("离线");
                    ivDot.setVisibility(View.GONE);
                }
            }

        };
    }

    /**
     * The block request is sent only after the user confirms the dialog; a toast appears only when
     * the server returns true.
     */
    public void blockUser() {
        new ConfirmDialog(activity, true, null, "确认将此人拉黑？", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("message_chat_more_black_user");
                new HttpLoadHelper(activity, "正在提交拉黑，请稍候...") {
                    @Override
                    public Object loadData() {
                        return ReportManager.getInstance().submitReply(targetUid, 1);
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        if ((boolean) obj) {
                            ToastUtil.show("已添加至黑名单");
                        }
                    }
                };
            }
        }, true).show();
    }

    /**
     * Replaces only the peer fields and resets followState. It does not reload messages, rebind
     * the adapter or re-register the chat listener.
     */
    public void switchConversation(long uid, String peerName, String peerAvatar, int type) {
        this.targetUid = uid;
        this.peerName = peerName;
        this.peerAvatar = peerAvatar;
        this.chatType = type;
        this.followState = 0;
    }

    /**
     * Reports through callback whether the user may send media. A VIP profile on this app build
     * gets true at once without a request. Otherwise the trigger view is made unclickable until
     * loadEnd restores it, so repeated taps cannot start parallel checks.
     */
    public void checkChatPermission(final View view, final TypedResultCallback callback) {
        if (AppInfo.isQingkaApp() && MyInfo.getProfile().isVip()) {
            if (callback != null) {
                callback.result(true);
            }
            return;
        }
        if (view != null) {
            view.setClickable(false);
        }
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return ProfileDataManager.getInstance().getFollowState(targetUid);
            }

            // A failed request reports false after the helper's own failure handling.
            @Override
            public void loadFail(View view) {
                super.loadFail(view);
                if (callback != null) {
                    callback.result(false);
                }
            }

            @Override
            public void loadEnd(View v, Object obj) {
                if (view != null) {
                    view.setClickable(true);
                }
            }

            @Override
            public void loadOK(View view, Object obj) {
                Integer followState = (Integer) obj;
                // A server value of 0 keeps the old followState and never calls the callback, so
                // the caller's action silently does not happen.
                if (followState == 0) {
                    return;
                }
                ChatManager.this.followState = followState;
                // Only state 3 grants permission. Any other nonzero state shows a toast and
                // reports false.
                if (ChatManager.this.followState == 3) {
                    if (callback != null) {
                        callback.result(true);
                    }
                } else {
                    ToastUtil.show("互相关注才可以使用呦");
                    if (callback != null) {
                        callback.result(false);
                    }
                }
            }
        };
    }

    /**
     * Clears history only after the user confirms and the server reports success.
     */
    public void clearHistory() {
        new ConfirmDialog(activity, true, null, "清空与此人的聊天消息吗？", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HttpLoadHelper(activity, "正在清空...") {
                    @Override
                    public Object loadData() {
                        return ConversationManager.getInstance().clearMessages(targetUid);
                    }

                    @Override
                    @RequiresApi(api = 3)
                    public void loadOK(View view, Object obj) {
                        // Local cleanup follows server success: database rows, the in-memory list,
                        // voice recordings under this chat's prefix, and a summary with empty
                        // text, time 0 and state -3, the same placeholder deleteMessage uses for
                        // an empty chat.
                        if ((boolean) obj) {
                            ImDatabaseManager.cleanUserMsgByUid(targetUid);
                            try {
                                messages.clear();
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AudioPlayer.deleteRecords(ChatActivity.buildChatPrefix(targetUid));
                            ConversationBean bean = new ConversationBean(targetUid, 0, 0L, peerName, peerAvatar, "", 0L, -3, "");
                            ConversationManager.getInstance().updateConversation(bean);
                            ToastUtil.show("已清空聊天消息");
                        }
                    }
                };
            }
        }, true).show();
    }

    /**
     * Removes a message locally only; confirmDeleteMessage decides whether the server must be
     * asked first. Errors are caught and printed, so a failure can leave the database and the list
     * out of step.
     */
    public void deleteMessage(final ChatMessage deleteMessage) {
        try {
            ImDatabaseManager.deleteUserMsg(deleteMessage.msgId, deleteMessage.cmId);
            boolean isFounded = false;
            // Rows are matched by sId, or by cmId when there is no sId, newest first. If no row
            // matches, the given object is removed directly.
            for (int i = messages.size() - 1; i > -1; i--) {
                // Rows with a server msgId are matched by msgId, others by the client cmId, so a
                // pending message without msgId can still be found.
                if (deleteMessage.msgId > 0 ? messages.get(i).msgId == deleteMessage.msgId : messages.get(i).cmId == deleteMessage.cmId) {
                    isFounded = true;
                    messages.remove(messages.get(i));
                    break;
                }
            }
            if (!isFounded) {
                messages.remove(deleteMessage);
            }
            adapter.notifyDataSetChanged();
            if (deleteMessage.type == 6) {
                AudioPlayer.recordExists(buildChatKey(deleteMessage.cmId));
            }
            ConversationBean bean;
            // The summary is rebuilt from the new last row so the conversation list shows the
            // latest remaining message, or the empty placeholder when none remain.
            if (messages.size() > 0) {
                ChatMessage msg = messages.get(messages.size() - 1);
                bean = new ConversationBean(targetUid, 0, msg.tms, peerName, peerAvatar, msg.getDisplayContent(), msg.cmId, msg.state, msg.info);
            } else {
                bean = new ConversationBean(targetUid, 0, 0L, peerName, peerAvatar, "", 0L, -3, "");
            }
            ConversationManager.getInstance().updateConversation(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A msgId above 0 means the server knows the message, so it is deleted there first, and the
     * local row goes only when the server returns true. Messages without a msgId, such as unsent
     * ones, are removed locally at once.
     */
    public void confirmDeleteMessage(final ChatMessage msg) {
        try {
            if (msg.msgId > 0) {
                new HttpLoadHelper(activity, "正在删除...", false) {
                    @Override
                    public Object loadData() {
                        return ConversationManager.getInstance().deleteServerMessage(targetUid, msg.msgId);
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        if ((boolean) obj) {
                            deleteMessage(msg);
                        }
                    }
                };
            } else {
                deleteMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the image picker with request code 10002 only when checkChatPermission reports true;
     * the logged status is 1 or 0 to match.
     */
    public void onClickAlbum(View view) {
        checkChatPermission(view, new TypedResultCallback() {
            @Override
            public void result(Object t1) {
                boolean isVip = ((boolean) t1);
                if (isVip) {
                    EventLogger.logEventWithParam("message_chat_bottom_click_album", "status", "1");
                    ImageCaptureHelper.startPickerDefault(ChatManager.this.activity, 10002, ImageSelectActivity.class);
                } else {
                    EventLogger.logEventWithParam("message_chat_bottom_click_album", "status", "0");
                }
            }
        });
    }

    /**
     * After permission, any earlier capture file is deleted and a new one is created, so one
     * capture file is kept at a time. If creation fails, photoFile stays null and a toast is shown
     * instead of starting the camera with request code 10001.
     */
    public void onClickPhoto(View view) {
        checkChatPermission(view, new TypedResultCallback() {
            @Override
            public void result(Object t1) {
                boolean isVip = ((boolean) t1);
                if (isVip) {
                    if (photoFile != null) {
                        photoFile.delete();
                        photoFile = null;
                    }
                    try {
                        photoFile = ImageCaptureHelper.createImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photoFile != null) {
                        EventLogger.logEventWithParam("message_chat_bottom_click_camera", "status", "1");
                        ImageCaptureHelper.captureImage(activity, 10001, Uri.fromFile(photoFile));
                    } else {
                        EventLogger.logEventWithParam("message_chat_bottom_click_camera", "status", "0");
                        ToastUtil.show("无法创建文件，请检查SD卡");
                    }
                } else {
                    EventLogger.logEventWithParam("message_chat_bottom_click_camera", "status", "0");
                }
            }
        });
    }

    /**
     * Acts as a backspace key that treats an emoji span as one unit. Empty text is ignored.
     * Example: in "hi[smile]" with a span over 2..9 and the caret at 9, spanEnd equals end, so all
     * of 2..9 is removed.
     */
    public final void deleteText(EditText editText) {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            int spanStart = 0, spanEnd = 0;
            // Collects ImageSpans in the range 0 to the selection end and takes the last one
            // returned. With no spans, spanStart and spanEnd stay 0.
            ImageSpan[] spans = editable.getSpans(0, editText.getSelectionEnd(), ImageSpan.class);
            if (spans.length > 0) {
                ImageSpan span = spans[spans.length - 1];
                spanStart = editText.getText().getSpanStart(span);
                spanEnd = editText.getText().getSpanEnd(span);
            }
            LogUtil.info(logTag, "deleteText spanStart " + spanStart + " spanEnd " + spanEnd + " start " + start + " end " + end);
            try {
                // A selection is deleted as a whole. A caret right after the chosen span removes
                // the span. Otherwise one character before the caret is removed.
                if (start != end) {
                    editText.getText().delete(start, end);
                } else if (spanEnd == end) {
                    if (spanStart < 0) {
                        return;
                    }
                    editText.getText().delete(spanStart, spanEnd);
                } else {
                    // With the caret at 0 there is nothing before it, so nothing is deleted.
                    if (start >= 1) {
                        editText.getText().delete(start - 1, end);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A followState above 1 counts as already followed and only shows a toast. On success
     * followState becomes 2 and the callback gets true; no callback call is made here on failure.
     */
    public void followUser(final FollowCallback callback) {
        if (followState > 1) {
            ToastUtil.show("已关注");
            return;
        }
        MiscUtils.toggleFollow(activity, targetUid, true, 0, new Runnable() {
            @Override
            public void run() {
                followState = 2;
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        }, null, false);
    }

    /**
     * Like the check in checkChatPermission, a server value of 0 is ignored and the callback is
     * not called; any other value is stored and passed on.
     */
    public void refreshFollowState(final TypedResultCallback<Integer> callback) {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return ProfileDataManager.getInstance().getFollowState(targetUid);
            }

            @Override
            public void loadOK(View view, Object obj) {
                Integer followState = (Integer) obj;
                if (followState == 0) {
                    return;
                }
                ChatManager.this.followState = followState;
                if (callback != null) {
                    callback.result(ChatManager.this.followState);
                }
            }
        };
    }

    /**
     * The "chatpic" prefix is what uploadPendingImage tests to tell a local image from an uploaded
     * one.
     */
    public String buildPicName() {
        return "chatpic" + targetUid + System.currentTimeMillis();
    }

    /**
     * Example: targetUid 42 and cmId 7 give "chat_42_7".
     */
    public String buildChatKey(long cmId) {
        return "chat_" + targetUid + "_" + cmId;
    }

    /**
     * Must run after rootView is set, because it looks up the same input view that initListView
     * binds.
     */
    public final void initEmojiPanel() {
        final EditText editText = (EditText) rootView.findViewById(R.id.et_msg);
        emojiPanel = new ChatEmojiPanel(activity, rootView, new ChatEmojiPanel.OnEmojiClickListener() {
            @Override
            public void onEmojiSelected(ItemInfo info) {
                if (info == null) return;
                // The panel item with this label acts as backspace through deleteText instead of
                // inserting text.
                if ("删除".equals(info.label)) {
                    deleteText(editText);
                } else {
                    if (info.id > 0) {
                        ImageSpan imageSpan = new ImageSpan(activity, info.id);
                        // The span covers all of "[label]", for example 7 characters for "smile",
                        // so deleteText later removes the whole token at once and the sent text
                        // keeps the bracketed label.
                        String text = "[" + info.label + "]";
                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int index = editText.getSelectionStart();
                        // With no caret position, getSelectionStart returns a negative value, so
                        // the emoji goes at the start.
                        if (index < 0) {
                            index = 0;
                        }
                        editText.getText().insert(index, spannableString);
                    }
                }
            }
        });
        emojiPanel.setupPager();
    }

    /**
     * Sets a click handler that asks the server to flip the mute state and updates the given label
     * from the result.
     */
    public void setMuteToggle(final TextView txtdd) {
        txtdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed at click time from the cached state, so the request always asks for the
                // opposite of what is shown.
                final boolean turnedOn = !ConversationManager.getInstance().isMuted(targetUid);
                new HttpLoadHelper(activity, "正在设置...") {
                    @Override
                    public Object loadData() {
                        return ConversationManager.getInstance().setMuted(targetUid, turnedOn);
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        BaseBean bean = ((BaseBean) obj);
                        // RC -1002 and -1001 are handled by two different prompts from
                        // CommonOtherDispatcher. Only RC 1 counts as success, and every other code
                        // is shown through promptError.
                        switch (bean.getRC()) {
                            case -1002:
                                CommonOtherDispatcher.notifyActivityQuietly(activity, "开启消息免打扰", "V2以上会员才行哦~", "开启消息免打扰");
                                break;
                            case -1001:
                                CommonOtherDispatcher.notifyWithActivity(activity, "开启消息免打扰", "V2以上会员才行哦", "开启消息免打扰");
                                break;
                            case 1:
                                // The label is re-read from ConversationManager rather than from
                                // turnedOn, so it shows whatever state setMuted left behind.
                                txtdd.setText(ConversationManager.getInstance().isMuted(targetUid) ? "关闭消息免打扰" : "开启消息免打扰");
                                ToastUtil.show("设置成功");
                                break;
                            default:
                                bean.promptError();
                                break;
                        }
                    }
                };
            }
        });
    }

    /**
     * Binds the input and list views and must run before loadMessages, which sets the adapter on
     * listView. It ends by building the emoji panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initListView() {
        inputEditText = (EditText) rootView.findViewById(R.id.et_msg);
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN hides the input, and returning false leaves the event to the list,
                // so scrolling and item taps still work.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inputHandler.hideInput();
                        break;
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Skips the load while the list has no children, since onScroll can fire before
                // any row is laid out.
                if (listView.getChildCount() == 0) return;
                // History loads when the top row is visible and historyCursor shows that older
                // rows exist.
                if (firstVisibleItem == 0) {
                    if (historyCursor > 0) {
                        List<ChatMessage> list = ImDatabaseManager.getUserMsgs(targetUid, historyCursor, 21);
                        if (list.size() > 0) {
                            // One extra row is requested as a probe. For example, 21 rows means
                            // older history exists: the extra row at index 0 is dropped, 20 are
                            // prepended, and the cursor becomes the new first row's tms. Fewer
                            // rows, say 15, are all prepended and the cursor becomes 0.
                            if (list.size() == 21) {
                                list.remove(0);
                                historyCursor = list.get(0).tms;
                            } else {
                                historyCursor = 0;
                            }
                            list.get(0).sending = true;
                            messages.addAll(0, list);
                            adapter.notifyDataSetChanged();
                            // After prepending, selecting position list.size() keeps the row that
                            // was on top in view instead of jumping to the oldest row.
                            listView.setSelection(list.size());
                            LogUtil.info(logTag, "onScroll loadMore");
                        } else {
                            historyCursor = 0;
                            LogUtil.info(logTag, "onScroll loadMore over");
                        }
                    }
                }
            }
        });
        initEmojiPanel();
    }

    /**
     * Works in two phases: it first shows up to 20 rows from the local database, then syncs with
     * the server and reloads the first page if the sync returns true.
     */
    public void loadMessages() {
        try {
            messages = ImDatabaseManager.getUserMsgs(targetUid, 0, 21);
            // Same paging rule as onScroll: 21 rows means more history, so the extra row is
            // dropped and the cursor is set; otherwise the cursor is 0.
            if (messages.size() == 21) {
                messages.remove(0);
                this.historyCursor = messages.get(0).tms;
            } else {
                historyCursor = 0;
            }
            adapter = new ChatAdapter(activity, inputHandler, targetUid, peerName, peerAvatar);
            adapter.setItems(messages);
            listView.setAdapter(adapter);
            scrollToBottom(false);
            // Registers inputHandler with ChatMsgManager and marks targetUid as the current chat.
            ChatMsgManager.getInstance().addChatListener(inputHandler);
            ChatMsgManager.getInstance().currentChatId = targetUid;
        } catch (Exception e) {
            e.printStackTrace();
            // If local loading fails, the activity is closed only when it is a ChatActivity; other
            // hosts stay open without a list.
            if (activity instanceof ChatActivity) {
                activity.finish();
            }
        }
        // The sync runs even if local loading failed. On success the first page is read again from
        // the database and replaces both the manager's list and the adapter's items. The cursor is
        // recomputed, so rows added earlier by history paging are dropped from view.
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return ConversationManager.getInstance().syncMessages(targetUid);
            }

            @Override
            public void loadOK(View view, Object obj) {
                if ((boolean) obj) {
                    List<ChatMessage> list = ImDatabaseManager.getUserMsgs(targetUid, 0, 21);
                    if (list.size() == 21) {
                        list.remove(0);
                        historyCursor = list.get(0).tms;
                    } else {
                        historyCursor = 0;
                    }
                    messages = list;
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();
                    scrollToBottom(false);
                }
            }
        };
    }
}
