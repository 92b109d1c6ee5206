/*
 * Shows the more-options screen for a one-to-one chat with a peer whose uid, name and head image
 * come from the launching intent. The screen refuses to open without a nonzero uid and a nonempty
 * name. It offers a mute switch, blacklisting, clearing the chat history, opening the peer's
 * profile and reporting the peer. Slow work, such as reading or toggling the mute state,
 * blacklisting and uploading a report, runs on ThreadPoolUtil and returns to the UI through
 * uiHandler. initView must run before onViewReady and the click handlers, since they use the
 * switch view it looks up; the report dialog passes the chosen item back through onItemClick,
 * which bundles chat messages as evidence.
 */
package com.qk.qingka.module.chat;

import android.app.Dialog;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CallConstants;
import unnamed.CallRecordReporter;
import unnamed.ChatMessage;
import unnamed.ChatSummary;
import unnamed.ChatSummaryManager;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HistoryStore;
import unnamed.MessageSender;
import unnamed.ItemClickListener;
import unnamed.OrderLauncher;
import unnamed.ReportManager;
import unnamed.ResponseParser;
import unnamed.SessionRecord;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserInfoProvider;
import unnamed.MyInfo;
import unnamed.VoicePlayer;
import unnamed.ActivityRouter;

/**
 * Activity for show the more option
 */
public class ChatMoreActivity extends MyActivity implements ItemClickListener {
    /**
     * Chat type from the intent extra "type", defaulting to 0; it is only used when an empty
     * summary for the peer is saved after clearing history.
     */
    private int chatType;
    private long peerUid;
    private String peerName;
    private String peerHead;

    /**
     * Created on the first report click and reused afterwards.
     */
    private Dialog reportDialog;
    private View liveMsgSwitchView;

    @Override
    public boolean checkIntent(Intent paramIntent) {
        this.chatType = paramIntent.getIntExtra("type", 0);
        this.peerUid = paramIntent.getLongExtra("uid", 0L);
        // A missing uid extra reads as 0, so the screen closes with a toast instead of working on
        // an invalid peer.
        if (this.peerUid == 0L) {
            ToastUtil.show("情咖号错误");
            finish();
            return false;
        }
        this.peerName = paramIntent.getStringExtra("name");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(this.peerName)) {
            ToastUtil.show("昵称错误");
            finish();
            return false;
        }
        // The head image is optional and is not validated.
        this.peerHead = paramIntent.getStringExtra("head");
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("更多");
        ImageUtil.loadSimple((SimpleDraweeView) findViewById(R.id.iv_head), peerHead);
        ((TextView) findViewById(R.id.tv_name)).setText(this.peerName);
        this.liveMsgSwitchView = findViewById(R.id.v_live_msg_switch);
        // Hidden (8 is View.GONE) until onViewReady has read the mute state.
        this.liveMsgSwitchView.setVisibility(8);
    }

    @Override
    public void onViewReady() {
        ThreadPoolUtil.execute(new Runnable() {
            public void run() {
                // Read off the UI thread; the result is applied only through uiHandler, because
                // views must be touched on the UI thread.
                final int muteState = ChatSummaryManager.getInstance().getMuteState(peerUid);
                // -1 means the state could not be read; the switch stays hidden
                if (muteState != -1) {
                    try {
                        ChatMoreActivity.this.uiHandler.post(new Runnable() {
                            public void run() {
                                try {
                                    // State 0 shows the switch as selected; any other readable
                                    // state, for example 1, leaves it visible but unselected.
                                    liveMsgSwitchView.setSelected(muteState == 0);
                                    liveMsgSwitchView.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(final int pos, final int subIndex) {
        // subIndex is the chosen menu item and picks the report type at the same index in
        // CallConstants.reportTypes.
        final int reportType = CallConstants.reportTypes[subIndex];
        try {
            List<ChatMessage> chatMsgs = MessageSender.loadMessages(peerUid, 0, 100);
            int otherMsgCnt = 0;
            final JSONArray reportList = new JSONArray();
            // Walks the list from its last element to its first, so the JSON array holds the
            // messages in the reverse of the loaded order.
            for (int i = chatMsgs.size() - 1; i >= 0; i--) {
                ChatMessage msg = chatMsgs.get(i);
                // Messages of type 5 are left out of the evidence and do not count toward
                // otherMsgCnt.
                if (msg.type == 5) {
                    continue;
                }

                JSONObject json = new JSONObject();
                // Sender and receiver uids are set from the direction of each message; only
                // messages from the peer raise otherMsgCnt.
                if (msg.isFromMe) {
                    json.put("src_uid", MyInfo.getUid());
                    json.put("des_uid", peerUid);
                } else {
                    json.put("src_uid", peerUid);
                    json.put("des_uid", MyInfo.getUid());
                    otherMsgCnt++;
                }
                json.put("type", msg.type);
                // Type 2 messages send their picture url as content; every other type sends its
                // text.
                json.put("content", msg.type == 2 ? msg.picUrl : msg.content);
                json.put("tms", msg.tms);
                reportList.put(json);
            }

            // A report is sent only if at least one peer message is included; for example, three
            // of my messages and none from the peer give otherMsgCnt 0 and only a toast.
            if (otherMsgCnt != 0) {
                showLoadingMessage("正在提交，请稍候..");
                ThreadPoolUtil.execute(new Runnable() {
                    public void run() {
                        ReportManager.getInstance().report(peerUid, reportType, reportList);
                        // The loading dialog is dismissed once report returns.
                        dismissLoadingDialog();
                    }
                });
            } else {
                // no message from the peer to serve as evidence
                ToastUtil.show("举报是要讲证据(聊天记录)滴!");
            }
        } catch (Exception e) {
            // A failure while building the list is only printed, and no report is sent.
            e.printStackTrace();
        }
    }

    /**
     * listener of click 拉黑 button
     */
    public void onClickBlack(View v) {
        showLoadingMessage("正在提交拉黑，请稍候...");
        ThreadPoolUtil.execute(new Runnable() {
            public void run() {
                // Only a successful blacklist response removes the peer's chat summary and resets
                // the call record reporter to mode 3; otherwise nothing is changed locally.
                if (ResponseParser.parseResult(UrlBuilder.buildBlacklistUrl(MyInfo.getUid(), peerUid, true), true)) {
                    ToastUtil.show("已添加至黑名单");
                    ChatSummaryManager.getInstance().removeSummary(peerUid);
                    // recordView may be absent, so it is refreshed only when set.
                    if (CallRecordReporter.getInstance().recordView != null) {
                        CallRecordReporter.getInstance().recordView.refresh();
                    }
                    CallRecordReporter.getInstance().reset();
                    CallRecordReporter.getInstance().setMode(3);
                }
                // Dismissed on both success and failure.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * listener of click 清空聊天记录 button
     */
    public void onClickClean(View v) {
        // The deletion runs only when the confirm button is pressed.
        new ConfirmDialog(this, true, null, "清空与此人的聊天记录吗？", "取消", "确定", new View.OnClickListener() {
            public void onClick(View listener) {
                // The message count is taken before the messages are deleted.
                long msgCount = MessageSender.countMessages(peerUid);
                MessageSender.deleteMessages(peerUid);
                if (CallRecordReporter.getInstance().recordView != null) {
                    CallRecordReporter.getInstance().recordView.refresh();
                }
                // Also drops cached voice data under this chat's key prefix.
                VoicePlayer.removeCache(ChatActivity.chatKeyPrefix(peerUid));
                // When there were messages before deletion, the summary under id 10001 is rebuilt
                // from the last session, or removed if there is none. The peer's own summary is
                // then removed.
                if (msgCount > 0) {
                    SessionRecord last = MessageSender.getLastSession();
                    if (last == null) {
                        ChatSummaryManager.getInstance().removeSummary(10001L);
                    } else {
                        UserInfoProvider info = HistoryStore.getUserInfo(10001L);
                        ChatSummary summary = new ChatSummary(10001L, 1,
                                last.peerUid, info.name, info.head, last.lastContent, last.lastTime);
                        ChatSummaryManager.getInstance().saveSummary(summary);
                    }
                    CallRecordReporter.getInstance().setFilter(1);
                    ChatSummaryManager.getInstance().removeSummary(peerUid);
                } else {
                    // With no messages to delete, the peer keeps a summary with empty content and
                    // time instead of being removed.
                    ChatSummary summary = new ChatSummary(peerUid, chatType, 0, peerName, peerHead, "", "");
                    ChatSummaryManager.getInstance().saveSummary(summary);
                }
                ToastUtil.show("已清空聊天记录");
            }
        }, true).show();
    }

    /**
     * listener of click 免打扰 button
     */
    public void onClickLiveMsgSwitch(final View view) {
        // The event is logged only when the switch is currently unselected, and before the network
        // check.
        if (!liveMsgSwitchView.isSelected()) {
            EventLogger.logEvent("click_record_chat_more_ondisturb");
        }
        // The toggle is attempted only when the network is available.
        if (AppUtils.isNetworkAvailable(activity, true)) {
            // Disabling the view blocks repeated taps until the result is posted back.
            view.setEnabled(false);
            ThreadPoolUtil.execute(new Runnable() {
                public void run() {
                    // The current selection is sent as the muted flag; on success the switch
                    // flips, so selected true becomes false, and on failure it stays as it was.
                    final boolean muted = liveMsgSwitchView.isSelected();
                    final boolean success = ChatSummaryManager.getInstance().toggleMute(peerUid, muted);
                    uiHandler.post(new Runnable() {
                        public void run() {
                            if (success) {
                                liveMsgSwitchView.setSelected(!muted);
                            }
                            // Re-enabled whether or not the toggle succeeded.
                            view.setEnabled(true);
                        }
                    });
                }
            });
        }
    }

    public void onClickProfile(View view) {
        ActivityRouter.openProfileByName(peerUid, peerName);
    }

    public void onClickReport(View v) {
        if (this.reportDialog == null) {
            // Built with this activity as the listener, so a chosen item arrives in onItemClick.
            this.reportDialog = OrderLauncher.createActionDialog(this, true, 0, Arrays.asList(CallConstants.menuItems), this);
        }
        this.reportDialog.show();
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentLayout(R.layout.activity_chat_more);
    }
}
