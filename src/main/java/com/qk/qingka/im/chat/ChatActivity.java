/*
 * Hosts a one-to-one chat screen. ChatActivity reads the peer's uid, name and avatar from the
 * launching intent, builds a ChatManager that holds the message list and adapter, and switches the
 * input bar between text, emoji and hold-to-talk voice. A long-press on divider2 starts recording,
 * a UI-handler tick caps it near 59 seconds, and stopVoiceRecording uploads the file on the thread
 * pool before adding a local message and updating the conversation list. Playback goes through
 * playVoiceMessage, which sets the adapter's playingPosition and either plays a cached file or
 * hands off to AudioLoadTask, while a sensor listener reroutes audio mid-playback.
 */
package com.qk.qingka.im.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityChatBinding;
import com.qk.qingka.im.conversation.ConversationBean;
import com.qk.qingka.main.activity.MyActivity;

import org.json.JSONObject;

import java.io.File;

import unnamed.AudioPlayer;
import unnamed.AudioRecorder;
import unnamed.BaseDialog;
import unnamed.ChatManager;
import unnamed.ChatMessage;
import unnamed.ChatMsgManager;
import unnamed.CommonHttpRequest;
import unnamed.ConversationManager;
import unnamed.DialogHelper;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.FollowCallback;
import unnamed.HttpManager;
import unnamed.KeyboardHeightHelper;
import unnamed.KeyboardHeightProvider;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.MessageActionCallback;
import unnamed.MiscUtils;
import unnamed.PermissionUtils;
import unnamed.ImageCaptureHelper;
import unnamed.TypedResultCallback;
import unnamed.ActivityRouter;
import unnamed.AppUtils;
import unnamed.ColorCache;
import unnamed.ScreenUtil;
import unnamed.StorageUtils;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

@RequiresApi(api = 3)
@Route(path = "/activity/chat")
public class ChatActivity extends MyActivity
        implements MessageActionCallback, SensorEventListener {
    public ActivityChatBinding binding;
    public ChatManager chatPresenter;
    public BaseDialog moreDialog;

    /**
     * Input state shared by click handlers, touch listeners and the timer. isVoiceMode means the
     * hold-to-talk panel is up. isRecording guards stopVoiceRecording against repeat calls.
     * isCancelling mirrors whether the last touch y on divider2 was at or below its top edge.
     */
    public boolean isVoiceMode;
    public boolean isRecording;
    public boolean isCancelling;
    public boolean isEarpieceMode;
    public long recordStartTime;
    public int sourceType;
    /**
     * The current peer. onNewIntent replaces it, so work that finishes later copies these values
     * first.
     */
    public long targetUid;
    public String targetName;
    public String targetAvatar;

    public AudioPlayer audioPlayer;
    public AudioRecorder voiceRecorder;
    public Sensor proximitySensor;
    public SensorManager sensorManager;
    public KeyboardHeightHelper keyboardHeightHelper;
    /**
     * This is the process-wide ChatMsgManager; onCleanup detaches this activity from it and zeroes
     * its currentChatId.
     */
    public final ChatMsgManager eventBus = ChatMsgManager.getInstance();

    /**
     * Builds the top-right popup on first use and reuses it afterwards. Each call only refreshes
     * the mute label so it matches the current state before showing. The window is anchored
     * top-right and shifted 16dp in and 34dp down.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void showMoreMenu() {
        if (moreDialog == null) {
            moreDialog = new BaseDialog(self, true, 2131493075);
            Window window = moreDialog.getWindow();
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = ScreenUtil.dp2px(16.0f);
            layoutParams.y = ScreenUtil.dp2px(34.0f);
            moreDialog.findViewById(R.id.tv_pop_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreDialog.dismiss();
                    ActivityRouter.openProfileByName(targetUid, targetName);
                }
            });
            moreDialog.findViewById(R.id.tv_pop_block).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreDialog.dismiss();
                    ChatActivity.this.chatPresenter.blockUser();
                }
            });
            moreDialog.findViewById(R.id.tv_pop_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreDialog.dismiss();
                    MainLogic.reportContent(ChatActivity.this.self, 5,
                            ChatActivity.this.targetUid, targetName, null);
                }
            });
            // The mute toggle's click handling is handed to ChatManager once, when the dialog is
            // first built.
            chatPresenter.setMuteToggle((TextView) moreDialog.findViewById(R.id.tv_pop_ignore));
            moreDialog.findViewById(R.id.tv_pop_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreDialog.dismiss();
                    ChatActivity.this.chatPresenter.clearHistory();
                }
            });
        }
        chatPresenter.updateMuteText((TextView) moreDialog.findViewById(R.id.tv_pop_ignore));
        moreDialog.show();
    }


    /**
     * Ends a recording started from the divider2 long-press. synchronized plus the isRecording
     * check turn any later call from the touch listener, the timer or onPause into a no-op. With
     * send false the file is discarded. With send true it is kept only if the recorder produced a
     * file and at least 500 ms passed; for example, a start at t=1000 and a release at t=1400
     * gives 400 ms, so the too-short toast shows and the file is cleaned up.
     */
    public final synchronized void stopVoiceRecording(boolean send) {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        binding.volumeView.stopAnimation();
        binding.textView3.setText("按住说话");
        binding.textView2.setText("按住说话");
        binding.textView2.setBackgroundResource(2131230941);
        binding.relativeLayout2.setVisibility(View.GONE);
        // Recording stops here, before any branch, so the file is kept or discarded only after the
        // recorder has finished.
        voiceRecorder.stopRecording();
        if (!send) {
            voiceRecorder.cleanup();
        } else {
            if (voiceRecorder.outputFile != null && System.currentTimeMillis() - recordStartTime >= 500L) {
                if (AppUtils.isNetworkAvailable(self, true)) {
                    // The peer is copied into finals because the upload completes later, and
                    // onNewIntent may have switched targetUid by then. The message is still stored
                    // against the conversation it was recorded in.
                    final long chatUid = targetUid;
                    final String chatName = targetName;
                    final String chatAvatar = targetAvatar;
                    final int chatSource = sourceType;
                    ThreadPoolUtil.execute(new Runnable() {
                        public void run() {
                            // Runs on a pool thread. The response must carry a non-empty url;
                            // MainLogic.parseIdBeforeDot also takes from it the voice duration
                            // stored on the message.
                            JSONObject response = HttpManager.parseResponse(
                                    CommonHttpRequest.uploadFile(5, ChatActivity.this.voiceRecorder.outputFile, "chat.amr"));
                            String url = response.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                final long startTime = System.currentTimeMillis();
                                int duration = MainLogic.parseIdBeforeDot(url);
                                // Saves the recording under buildChatPrefix(chatUid) + startTime.
                                // For a positive uid this equals buildVoiceFileKey(startTime)
                                // while that chat is open; uid 42 and startTime 1000 both give
                                // chat_42_1000. As a result, playVoiceMessage later finds the file
                                // locally instead of downloading it.
                                ChatActivity.this.voiceRecorder.saveRecording(buildChatPrefix(chatUid) + startTime);
                                // Creating the message and updating the list happen back on the UI
                                // thread.
                                ChatActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ChatMessage msg = new ChatMessage(true);
                                        msg.conversationUid = chatUid;
                                        // cmId reuses startTime, the same number used in the saved
                                        // file name, which ties the message to its local
                                        // recording.
                                        msg.cmId = startTime;
                                        msg.isFromMe = true;
                                        msg.type = 6;
                                        msg.state = -2;
                                        msg.tms = MiscUtils.getServerTime();
                                        msg.voiceUrl = url;
                                        msg.content = url;
                                        msg.voiceTime = duration;
                                        msg.extra = chatSource;
                                        // The message is appended to the visible list only if the
                                        // user is still in that conversation. The conversation
                                        // entry and the event bus are updated either way.
                                        if (chatUid == ChatActivity.this.targetUid) {
                                            ChatActivity.this.chatPresenter.messages.add(msg);
                                            ChatActivity.this.chatPresenter.adapter.notifyDataSetChanged();
                                            ChatActivity.this.chatPresenter.scrollToBottom(false);
                                        }
                                        String thumb = chatAvatar;
                                        String title = chatName;
                                        long uid = chatUid;
                                        String content = msg.getDisplayContent();
                                        ConversationBean conversation = new ConversationBean(uid, 0, msg.tms, title, thumb,
                                                content, msg.cmId, msg.state, "");
                                        ConversationManager.getInstance().updateConversation(conversation);
                                        // Handing the message to the shared ChatMsgManager is the
                                        // last step, after the conversation entry has been
                                        // updated.
                                        ChatActivity.this.eventBus.sendMsg(msg);
                                    }
                                });
                            } else {
                                ToastUtil.show("语音上传失败");
                                ChatActivity.this.voiceRecorder.cleanup();
                            }
                        }
                    });
                } else {
                    // With no network available, the recording is dropped.
                    voiceRecorder.cleanup();
                }
            } else {
                ToastUtil.show("录制时间太短");
                voiceRecorder.cleanup();
            }
        }
    }


    public final int startFlags = 0;

    @Override
    public void onCleanup() {
        eventBus.removeChatListener(this);
        eventBus.currentChatId = 0;
        if (voiceRecorder != null) {
            voiceRecorder.cleanup();
        }
        if (keyboardHeightHelper != null) {
            keyboardHeightHelper.release();
        }
    }

    @Override
    public boolean checkIntent(Intent intent) {
        sourceType = intent.getIntExtra("src_type", 0);
        targetUid = intent.getLongExtra("uid", 0L);
        if (targetUid == 0) {
            ToastUtil.show("uid不存在");
            finish();
            return false;
        } else {
            targetName = intent.getStringExtra("name");
            if (TextUtils.isEmpty(targetName)) {
                ToastUtil.show("昵称错误");
                finish();
                return false;
            } else {
                targetAvatar = intent.getStringExtra("head");
                return true;
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        if (msg.what == 0 && isRecording) {
            int elapsed = (int) (System.currentTimeMillis() - recordStartTime);
            if (elapsed / 1000 < 59) {
                uiHandler.sendEmptyMessageDelayed(0, 1000L);
            } else {
                stopVoiceRecording(true);
            }
        }
    }


    @Override
    public void deleteMessage(ChatMessage message) {
        chatPresenter.confirmDeleteMessage(message);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        this.chatPresenter = new ChatManager(this.self, null, this, targetUid, targetName, targetAvatar, sourceType);
        setTitleInfoFull("", targetName, "关注", 2131231595);
        setTitleColorMode(13);
        setTitleMode(ColorCache.getThemeColor());
        int dp13 = ScreenUtil.dp2px(13.0f);
        int dp3 = ScreenUtil.dp2px(3.0f);
        setTitleClip(2131234491, new RectF(dp13, dp3, dp13, dp3), 16);
        setTitleFlag(false);
        this.chatPresenter.initListView();
        // A quick tap on the text box (under 500 ms from down to up) closes the voice and emoji
        // panels and brings up the keyboard. Returning false lets the EditText still handle the
        // touch.
        binding.inputEditText.setOnTouchListener(new View.OnTouchListener() {
            private long downTime;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long elapsed = System.currentTimeMillis() - this.downTime;
                        if (elapsed < 500L) {
                            ChatActivity.this.resetInputPanels();
                        }
                        break;
                }
                return false;
            }
        });

        // A long-press on divider2 starts a voice recording once ChatManager allows chatting with
        // this peer. Any playing voice is stopped first and its row cleared, so on this path
        // playback and recording do not overlap. On success the first timer message 0 is sent
        // right away, which starts the one-second loop in handleUiMessage.
        binding.divider2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ChatActivity.this.chatPresenter.checkChatPermission(view, new TypedResultCallback() {
                    @Override
                    public void result(Object executable) {
                        // The callback is raw-typed, so the Boolean arrives as an Object and is
                        // unboxed here.
                        boolean hasPermission = (boolean) executable;
                        if (hasPermission) {
                            if (ChatActivity.this.audioPlayer != null) {
                                ChatActivity.this.audioPlayer.stop();
                                if (ChatActivity.this.chatPresenter.adapter != null) {
                                    ChatActivity.this.chatPresenter.adapter.playingPosition = -1;
                                    ChatActivity.this.chatPresenter.adapter.notifyDataSetChanged();
                                }
                            }

                            if (ChatActivity.this.voiceRecorder.startRecording()) {
                                ChatActivity.this.isRecording = true;
                                ChatActivity.this.isCancelling = true;
                                ChatActivity.this.chatPresenter.scrollToBottom(false);
                                ChatActivity.this.binding.textView3.setText("上滑取消");
                                ChatActivity.this.binding.volumeView.startAnimation();
                                ChatActivity.this.recordStartTime = System.currentTimeMillis();
                                ChatActivity.this.uiHandler.sendEmptyMessage(0);
                            } else {
                                ToastUtil.show("无法录音，请检查存储空间是否正常");
                            }
                        }
                    }
                });
                return false;
            }
        });

        // Tracks the finger after the long-press; a y below 0 means it slid above divider2's top
        // edge. The label changes only when that state flips. On up or cancel, the recording is
        // sent if the finger is at or below the top edge and discarded otherwise. Returning false
        // keeps the view's own long-press detection working.
        binding.divider2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (ChatActivity.this.isRecording) {
                    boolean isInside;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            isInside = event.getY() >= 0.0f;
                            if (ChatActivity.this.isCancelling != isInside) {
                                ChatActivity.this.isCancelling = isInside;
                                if (ChatActivity.this.isCancelling) {
                                    ChatActivity.this.binding.textView3.setText("上滑取消");
                                } else {
                                    ChatActivity.this.binding.textView3.setText("松开手指，取消发送");
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            isInside = event.getY() >= 0.0f;
                            ChatActivity.this.stopVoiceRecording(isInside);
                            break;
                    }
                }
                return false;
            }
        });
        binding.volumeView.setupPaint(ColorCache.getThemeColor(), 0.0f, ScreenUtil.dp2px(44.0f), ScreenUtil.dp2px(74.0f), ScreenUtil.dp2px(10.0f), 2000);
    }

    @Override
    public void hideInput() {
        if (isVoiceMode) {
            isVoiceMode = false;
            binding.imageView2.setImageResource(2131231363);
            binding.relativeLayout1.setVisibility(View.GONE);
        }

        ChatManager presenter = chatPresenter;
        if (presenter.emojiPanelShown) {
            presenter.emojiPanelShown = false;
            binding.imageView1.setImageResource(2131231349);
            binding.linearLayout2.setVisibility(View.GONE);
        } else {
            AppUtils.hideActivityKeyboard(this);
        }
    }

    @Override
    public void onSendSuccess(ChatMessage message, String content) {
        this.chatPresenter.markMsgComplete(message, content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            this.chatPresenter.onActivityResult(requestCode, data);
        }

    }

    public void onClickAlbum(View view) {
        EventLogger.logEvent("message_chat_bottom_click_album");
        this.chatPresenter.onClickAlbum(view);
    }

    @Override
    public void onClickBack(boolean fromBack) {
        if (!fromBack) {
            finish();
            return;
        }
        if (this.isVoiceMode) {
            this.isVoiceMode = !isVoiceMode;
            this.binding.imageView2.setImageResource(2131231363);
            this.binding.relativeLayout1.setVisibility(View.GONE);
        } else if (this.chatPresenter.emojiPanelShown) {
            chatPresenter.emojiPanelShown = false;
            binding.linearLayout2.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Leaves voice mode first and restores the text box, then toggles the emoji panel. Showing the
     * panel hides the keyboard and reveals the panel 100 ms later, so the two do not claim the
     * bottom space at the same moment. Hiding the panel brings the keyboard back.
     */
    public void onClickEmoji(View view) {
        EventLogger.logEvent("message_chat_bottom_click_emoji");
        if (isVoiceMode) {
            isVoiceMode = false;
            binding.textView5.setVisibility(View.VISIBLE);
            binding.imageView2.setImageResource(2131231363);
            binding.textView2.setVisibility(View.GONE);
            binding.relativeLayout1.setVisibility(View.GONE);
            binding.inputEditText.setVisibility(View.VISIBLE);
        }
        chatPresenter.emojiPanelShown = !chatPresenter.emojiPanelShown;
        if (chatPresenter.emojiPanelShown) {
            binding.imageView1.setImageResource(2131231350);
            AppUtils.hideViewKeyboard(binding.inputEditText);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.linearLayout2.setVisibility(View.VISIBLE);
                    chatPresenter.scrollToBottom(true);
                }
            }, 100L);
        } else {
            binding.imageView1.setImageResource(2131231349);
            binding.linearLayout2.setVisibility(View.GONE);
            AppUtils.showKeyboard(binding.inputEditText);
            chatPresenter.scrollToBottom(true);
        }
    }

    /**
     * Switches between text and hold-to-talk input. Entering voice mode needs the record-audio
     * permission, a check skipped when view is null, which is how the request-code-5 grant
     * re-enters. It is refused while LiveRoomManager reports a live uid, and otherwise waits for
     * ChatManager's chat-permission check. Leaving voice mode toggles directly. Attempts to enter
     * log status 1 on success and 0 otherwise.
     */
    public void onClickMode(View view) {
        if (!isVoiceMode && view != null && !PermissionUtils.requestRecordAudioPermission(this, 0, true)) {
            EventLogger.logEventWithParam("message_chat_bottom_click_voice", "status", "0");
        } else if (!isVoiceMode && LiveRoomManager.getInstance().hasLiveUid()) {
            EventLogger.logEventWithParam("message_chat_bottom_click_voice", "status", "0");
            ToastUtil.show("正在直播间中，无法发送语音");
        } else {
            if (!isVoiceMode) {
                this.chatPresenter.checkChatPermission(view, new TypedResultCallback<Boolean>() {
                    public void result(Boolean hasPermission) {
                        if (hasPermission) {
                            EventLogger.logEventWithParam("message_chat_bottom_click_voice", "status", "1");
                            ChatActivity.this.toggleVoiceMode();
                        } else {
                            EventLogger.logEventWithParam("message_chat_bottom_click_voice", "status", "0");
                        }
                    }
                });
            } else {
                toggleVoiceMode();
            }
        }
    }

    public void onClickPhoto(View view) {
        EventLogger.logEvent("message_chat_bottom_click_camera");
        this.chatPresenter.onClickPhoto(view);
    }

    public void onClickSend(View view) {
        String content = binding.inputEditText.getText().toString();
        this.chatPresenter.sendText(content);
    }

    @Override
    public void onClickTopRight(View view) {
        this.chatPresenter.followUser(new FollowCallback() {
            public void onResult(boolean followed) {
                ChatActivity.this.bindTitle(null);
                ToastUtil.show("已关注");
            }
        });
    }

    @Override
    public void onClickTopRight2(View view) {
        showMoreMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        this.audioPlayer = new AudioPlayer();
        // If targetUid is still 0 here the name is chat_0; reloadConversation renames the recorder
        // when the peer changes.
        voiceRecorder = new AudioRecorder("chat_" + targetUid, 60 * 1000);
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        this.proximitySensor = this.sensorManager.getDefaultSensor(8);
        this.keyboardHeightHelper = new KeyboardHeightHelper(self);
        ViewGroup.LayoutParams divider1Params = binding.divider1.getLayoutParams();
        divider1Params.height = KeyboardHeightHelper.keyboardHeight;
        binding.divider1.requestLayout();
        // Every keyboard event writes the static height, so the last value carries over to later
        // instances.
        this.keyboardHeightHelper.setKeyboardListener(new KeyboardHeightProvider.KeyboardHeightListener() {
            @Override
            public void onKeyboardChanged(int current, int shift) {
                KeyboardHeightHelper.keyboardHeight = shift;
                ChatActivity.this.binding.divider1.getLayoutParams().height = KeyboardHeightHelper.keyboardHeight;
                ChatActivity.this.binding.divider1.requestLayout();
            }

            @Override
            public void onKeyboardShow(int shift) {
                // A first measurement (stored height 0) is adopted, and the next check covers any
                // later change, so after this callback the stored height equals shift.
                if (KeyboardHeightHelper.keyboardHeight == 0) {
                    KeyboardHeightHelper.keyboardHeight = shift;
                    ChatActivity.this.binding.divider1.getLayoutParams().height = KeyboardHeightHelper.keyboardHeight;
                    ChatActivity.this.binding.divider1.requestLayout();
                }

                if (KeyboardHeightHelper.keyboardHeight != shift) {
                    KeyboardHeightHelper.keyboardHeight = shift;
                    ChatActivity.this.binding.divider1.getLayoutParams().height = KeyboardHeightHelper.keyboardHeight;
                    ChatActivity.this.binding.divider1.requestLayout();
                }

                ChatActivity.this.binding.divider1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHide() {
                ChatActivity.this.binding.divider1.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sourceType = intent.getIntExtra("src_type", 0);
        long newUid = intent.getLongExtra("uid", 0L);
        if (newUid == 0L) {
            ToastUtil.show("uid不存在");
            finish();
        } else if (newUid != this.targetUid) {
            this.targetUid = newUid;
            this.targetName = intent.getStringExtra("name");
            if (TextUtils.isEmpty(this.targetName)) {
                ToastUtil.show("昵称错误");
                finish();
            } else {
                this.targetAvatar = intent.getStringExtra("head");
                reloadConversation();
            }
        }
    }

    @Override
    public void onPause() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            if (chatPresenter.adapter != null) {
                chatPresenter.adapter.playingPosition = -1;
                chatPresenter.adapter.notifyDataSetChanged();
            }
        }
        stopVoiceRecording(false);
        StorageUtils.setAudioMode(ChatActivity.this, false);
        this.sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (PermissionUtils.allGranted(grantResults)) {
                    ImageCaptureHelper.captureImage(ChatActivity.this.self, 10001, Uri.fromFile(ChatActivity.this.chatPresenter.photoFile));
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(ChatActivity.this.self, permissions[0])) {
                    DialogHelper.showPermissionDialog(ChatActivity.this.self, "拍照、读写手机存储", true).show();
                }
                break;
            case 3:
                if (PermissionUtils.allGranted(grantResults)) {
                    ImageCaptureHelper.startPickerDefault(ChatActivity.this.self, 10002, ImageSelectActivity.class);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(ChatActivity.this.self, permissions[0])) {
                    DialogHelper.showPermissionDialog(ChatActivity.this.self, "读写手机存储", true).show();
                }
                break;
            case 5:
                if (!PermissionUtils.allGranted(grantResults)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(ChatActivity.this.self, permissions[0])) {
                        DialogHelper.showPermissionDialog(ChatActivity.this.self, "录音、读写手机存储", true).show();
                    }
                } else {
                    ChatActivity.this.onClickMode(null);
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.chatPresenter.refreshFriendState();
        StorageUtils.setSpeakerOn(ChatActivity.this, false);
        StorageUtils.setAudioMode(this, true);
        this.sensorManager.registerListener(this, this.proximitySensor, 3);
        this.chatPresenter.refreshFollowState(new TypedResultCallback<Integer>() {
            public void result(Integer result) {
                setTitleFlag(result <= 1);
            }
        });
        this.chatPresenter.updateOnlineStatus();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        float value = event.values[0];
        if (isEarpieceMode) {
            if (value == 0.0f && chatPresenter.adapter.playingPosition != -1) {
                LogUtil.info(tag2, "onSensorChanged 听筒模式");
                StorageUtils.releaseAudioMode(this);
                this.isEarpieceMode = false;
                this.audioPlayer.stop();
                this.uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        // playingPosition is reset to -1 first so that playVoiceMessage sees a new
                        // position and starts playback, instead of treating the call as a tap that
                        // stops it.
                        int lastPos = ChatActivity.this.chatPresenter.adapter.playingPosition;
                        ChatActivity.this.chatPresenter.adapter.playingPosition = -1;
                        ChatActivity.this.playVoiceMessage(lastPos);
                    }
                }, 100L);
            }
        } else if (value > 0.0f) {
            LogUtil.info(this.tag2, "onSensorChanged 扬声模式");
            StorageUtils.setAudioMode(this, true);
            this.isEarpieceMode = true;
        }

    }

    @Override
    public void onViewReady() {
        PermissionUtils.requestAudioSettingsPermission(this, 0);
        chatPresenter.loadMessages();
    }

    @Override
    public synchronized void playVoiceMessage(final int audioPosition) {
        if (this.audioPlayer == null || this.voiceRecorder == null || this.chatPresenter.adapter == null) {
            return;
        }
        boolean startPlay = chatPresenter.adapter.playingPosition != audioPosition;
        chatPresenter.adapter.playingPosition = startPlay ? audioPosition : -1;
        chatPresenter.adapter.notifyDataSetChanged();
        try {
            audioPlayer.stop();
            if (startPlay) {
                final ChatMessage msg = (ChatMessage) chatPresenter.adapter.getItem(audioPosition);
                // The key comes from buildVoiceFileKey, the same name stopVoiceRecording saves
                // under and AudioLoadTask stores downloads with.
                final File file = audioPlayer.recordFileFor(buildVoiceFileKey(msg.cmId));
                if (file != null) {
                    audioPlayer.play(file.getPath(), new AudioPlayer.PlaybackCallback() {
                        public void onFinished(boolean error, String message) {
                            try {
                                // The row is cleared only if it is still the selected one, so a
                                // clip that ends after the user picked another row does not reset
                                // that newer choice.
                                if (audioPosition == chatPresenter.adapter.playingPosition) {
                                    chatPresenter.adapter.playingPosition = -1;
                                    chatPresenter.adapter.notifyDataSetChanged();
                                    if (!error) {
                                        ToastUtil.show("语音播放失败");
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    ThreadPoolUtil.execute(new AudioLoadTask(this, msg, audioPosition));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onNewMessage(ChatMessage message) {
        chatPresenter.addMessage(message);
    }

    /**
     * Flips isVoiceMode and always closes the emoji panel. Entering voice mode hides the keyboard
     * and shows the hold-to-talk button and panel 100 ms later. Leaving voice mode hides them and
     * shows the keyboard. The text box stays visible in both modes.
     */
    public final void toggleVoiceMode() {
        isVoiceMode = !isVoiceMode;
        binding.imageView1.setImageResource(2131231349);
        chatPresenter.emojiPanelShown = false;
        binding.linearLayout2.setVisibility(View.GONE);
        if (isVoiceMode) {
            AppUtils.hideActivityKeyboard(this);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.textView2.setText("按住说话");
                    binding.textView2.setVisibility(View.VISIBLE);
                    binding.imageView2.setImageResource(2131231364);
                    binding.inputEditText.setVisibility(View.VISIBLE);
                    binding.textView5.setVisibility(View.VISIBLE);
                    binding.relativeLayout1.setVisibility(View.VISIBLE);
                    chatPresenter.scrollToBottom(true);
                }
            }, 100L);
            return;
        }
        binding.textView5.setVisibility(View.VISIBLE);
        binding.inputEditText.setVisibility(View.VISIBLE);
        binding.textView2.setVisibility(View.GONE);
        binding.relativeLayout1.setVisibility(View.GONE);
        binding.imageView2.setImageResource(2131231363);
        AppUtils.showKeyboard(binding.inputEditText);
        chatPresenter.scrollToBottom(true);
    }

    @Override
    public void onSendFailed(long messageId, String error) {
        chatPresenter.markMsgFailed(messageId, error);
    }

    /**
     * Switches the screen to the peer that onNewIntent just stored. It detaches from
     * ChatMsgManager, resets the title and input, renames the recorder file for the new uid, and
     * points ChatManager at the new conversation. onViewReady then repeats the permission request
     * and calls loadMessages again.
     */
    public final void reloadConversation() {
        eventBus.removeChatListener(this);
        setTitle(targetName);
        setTitleFlag(false);
        binding.inputEditText.setText("");
        voiceRecorder.setFileName("chat_" + targetUid);
        chatPresenter.switchConversation(targetUid, targetName, targetAvatar, sourceType);
        chatPresenter.loadMessages();
        onViewReady();
    }

    @Override
    public void resendImage(ChatMessage message) {
        chatPresenter.uploadPendingImage(message);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Unlike hideInput, this always closes the emoji panel and always shows the keyboard, after
     * leaving voice mode if it was on.
     */
    public void resetInputPanels() {
        if (isVoiceMode) {
            isVoiceMode = false;
            binding.imageView2.setImageResource(2131231363);
            binding.relativeLayout1.setVisibility(View.GONE);
        }
        chatPresenter.emojiPanelShown = false;
        binding.linearLayout2.setVisibility(View.GONE);
        binding.imageView1.setImageResource(2131231349);
        AppUtils.showKeyboard(binding.inputEditText);
        chatPresenter.scrollToBottom(true);
    }

    /**
     * Static accessor for self, which AudioLoadTask uses to post AudioPlayTask to the UI thread.
     */
    public static MyActivity getMyActivityRef(ChatActivity activity) {
        return activity.self;
    }

    /**
     * Local file key for a voice message; for example, targetUid 42 and cmId 1000 give
     * chat_42_1000. It reads targetUid at call time, so it names files of whichever conversation
     * is currently open.
     */
    public final String buildVoiceFileKey(long cmId){
        return "chat_" + targetUid + "_" + cmId ;
    }

    /**
     * Prefix for saved recordings. A positive uid gives chat_42_ for uid 42, while 0 or a negative
     * uid gives just chat_.
     */
    public static String buildChatPrefix(long uid) {
        StringBuilder sb = new StringBuilder("chat_");
        if (uid > 0) sb.append(uid).append("_");
        return sb.toString();
    }
}
