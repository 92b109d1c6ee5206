/*
 * Chat screen that runs inside a dialog. It hands almost all work to a ChatManager (chatHelper):
 * the message list, sending, deleting, resending images and the results of message callbacks
 * registered with the shared ChatMsgManager singleton. The fragment itself handles the input area
 * and the top-right menu panel. It switches between keyboard mode and voice mode, where a toolbar
 * replaces the keyboard. Sending or playing voice is not supported here and only shows a toast.
 * Picture results reach it as EventBus events rather than through onActivityResult. clean
 * unregisters the listener and resets the manager's current chat id to 0.
 */
package com.qk.qingka.im.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.FragmentChatBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChatMessage;
import unnamed.ChatMsgManager;
import unnamed.ChatManager;
import unnamed.MainLogic;
import unnamed.MessageActionCallback;
import unnamed.AppUtils;
import unnamed.LiveRoomManager;
import unnamed.ToastUtil;
import unnamed.ActivityRouter;

public class ChatFragment extends BaseFragment implements MessageActionCallback {
    /**
     * A process-wide singleton, so the listener removal and chat-id reset in clean affect every
     * screen that uses it.
     */
    public final ChatMsgManager chatManager = ChatMsgManager.getInstance();

    public long uid;
    public String name;
    public String head;
    public int srcType;
    public View panelView;
    public ChatManager chatHelper;
    public FragmentChatBinding binding;

    public static ChatFragment newInstance(long uid, String name, String head, int srcType) {
        ChatFragment chatFragment = new ChatFragment();
        // A uid of 0 or an empty name only triggers a toast; the fragment is still built and
        // returned with those values.
        if (uid == 0)
            ToastUtil.show("uid不存在");
        if (TextUtils.isEmpty(name))
            ToastUtil.show("昵称错误");

        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("name", name);
        bundle.putString("head", head);
        // Stored under "src_type", the key readArguments reads it back from.
        bundle.putInt("src_type", srcType);
        chatFragment.setArguments(bundle);

        return chatFragment;
    }

    @Override
    public void clean() {
        chatManager.removeChatListener(this);
        // 清除当前会话 id
        chatManager.currentChatId = 0L;
    }

    @Override
    public void deleteMessage(ChatMessage msg) {
        chatHelper.confirmDeleteMessage(msg);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {

        // chatHelper is created only here. load, onResume, hideInput and the click handlers
        // dereference it, so they must run after initView.
        chatHelper = new ChatManager(activity, v, this, uid, name, head, srcType);

        initTitle(name, R.drawable.lv_liao_xiang_01);

        chatHelper.initListView();

        // 轻触输入框时收起面板并弹出键盘
        binding.input.setOnTouchListener(new View.OnTouchListener() {
            // Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a long press.
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long delta = System.currentTimeMillis() - downTime;
                        // For example, a down at 1000 ms and an up at 1300 ms gives 300 < 500, so
                        // voice mode is left and the keyboard is shown. An 800 ms press is
                        // ignored.
                        if (delta < 500)
                            hideVoiceInput();
                        break;
                }
                // Returning false leaves the event unconsumed, so the input box still gets focus
                // and cursor handling.
                return false;
            }
        });

        binding.hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is in the input box. Empty text is passed on as well, and
                // chatHelper decides what to do with it.
                sendText();
            }
        });


        binding.faceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Either way only a toast is shown. The message depends on whether a live-room uid
                // is set.
                if (LiveRoomManager.getInstance().hasLiveUid())
                    ToastUtil.show("正在直播间中，无法发送语音");
                else
                    ToastUtil.show("弹框模式不支持发语音");
            }
        });

        binding.mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatHelper.onClickPhoto(v);
            }
        });

        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatHelper.onClickAlbum(v);
            }
        });

        binding.micButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleVoiceMode();
            }
        });

        // The menu panel, shown and hidden by onClickTopRight, hideInput, onResume and every menu
        // item.
        panelView = v.findViewById(R.id.panel_view);

        binding.menu.profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every menu item closes the panel first and then runs its action. The static
                // accessors read the fields at click time, so they see the current values.
                getPanelView(ChatFragment.this).setVisibility(View.GONE);
                ActivityRouter.openProfileByName(getUid(ChatFragment.this), getName(ChatFragment.this));
            }
        });

        binding.menu.clearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPanelView(ChatFragment.this).setVisibility(View.GONE);
                getChatHelper(ChatFragment.this).clearHistory();
            }
        });

        binding.menu.reportItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getPanelView(ChatFragment.this).setVisibility(View.GONE);
                // Reports the chat partner by uid and name, with a null last argument.
                MainLogic.reportContent(getHostActivity(ChatFragment.this),
                        5, getUid(ChatFragment.this), getName(ChatFragment.this), null);
            }
        });

        // The mute item's click is wired inside chatHelper. Its label is refreshed each time the
        // panel is opened in onClickTopRight.
        chatHelper.setMuteToggle(binding.menu.muteItem);

        binding.menu.blockItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getPanelView(ChatFragment.this).setVisibility(View.GONE);

                getChatHelper(ChatFragment.this).blockUser();
            }
        });
    }

    @Override
    public void hideInput() {
        // In voice mode the toolbar is hidden and the mic icon reset without touching the
        // keyboard. Otherwise only the soft keyboard is hidden. In both cases voice mode ends up
        // off.
        panelView.setVisibility(View.GONE);
        if (chatHelper.voiceMode) {
            chatHelper.voiceMode = false;
            binding.micButton.setImageResource(R.drawable.su_zhuan_shi_yin_01);
            binding.toolbar.setVisibility(View.GONE);
        } else {
            AppUtils.hideViewKeyboard(binding.input);
        }
    }

    @Override
    public void load() {
        chatHelper.loadMessages();

    }

    @Override
    public void onSendSuccess(ChatMessage msg, String uploadMsgId) {
        chatHelper.markMsgComplete(msg, uploadMsgId);
    }

    @Override
    public void onClickBack(boolean isMenuBackClick) {
        // A back from the menu while in voice mode only leaves voice mode. Any other back
        // dismisses the parent dialog.
        if (isMenuBackClick && chatHelper.voiceMode) {
            chatHelper.voiceMode = false;
            binding.micButton.setImageResource(R.drawable.su_zhuan_shi_yin_01);
            binding.toolbar.setVisibility(View.GONE);
        } else {
            try {
                // If the parent is not a BaseDialogFragment, or there is none, the cast or the
                // call throws. The exception is caught and printed, and nothing is dismissed.
                BaseDialogFragment fragment = (BaseDialogFragment) getParentFragment();
                fragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickTopRight(View v) {
        if (panelView.getVisibility() != View.VISIBLE) {
            // The mute label is brought up to date just before the panel becomes visible, so it
            // reflects the current setting.
            chatHelper.updateMuteText(binding.menu.muteItem);
            panelView.setVisibility(View.VISIBLE);
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentChatBinding.inflate(getLayoutInflater());
        // The binding is inflated here, before init(binding) and before the event bus subscription
        // that onPicEvent relies on.
        init(binding);
        registerEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPicEvent(EventBean eventBean) {
        if (eventBean != null) {
            try {
                String type = eventBean.type;
                // Only "chat_fragment_result" events are handled. subType is cast to the request
                // code and value to the result Intent. A failed cast is caught and printed.
                if (type != null && type.equals("chat_fragment_result")) {
                    chatHelper.onActivityResult((Integer) eventBean.subType, (Intent) eventBean.value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel is closed every time the screen returns. Friend state and online status are
        // refetched on every resume.
        panelView.setVisibility(View.GONE);
        chatHelper.refreshFriendState();
        chatHelper.updateOnlineStatus();

    }

    public void hideVoiceInput() {
        // Unlike toggleVoiceMode, this always forces keyboard mode, whatever the current mode is.
        chatHelper.voiceMode = false;
        binding.toolbar.setVisibility(View.GONE);
        binding.micButton.setImageResource(R.drawable.su_zhuan_shi_yin_01);
        AppUtils.showKeyboard(binding.input);
        chatHelper.scrollToBottom(true);
    }

    @Override
    public void playVoiceMessage(int state) {
        if (LiveRoomManager.getInstance().hasLiveUid())
            ToastUtil.show("直播间不支持播放语音");
        else
            ToastUtil.show("弹框模式不支持播放语音");
    }

    @Override
    public void readArguments(Bundle bundle) {
        uid = bundle.getLong("uid");
        name = bundle.getString("name");
        head = bundle.getString("head");
        srcType = bundle.getInt("src_type");
    }

    public void toggleVoiceMode() {
        // The assignment flips voiceMode, and the branch runs on the new value. Turning it on
        // hides the keyboard and shows the toolbar 100 ms later. Turning it off hides the toolbar
        // and brings the keyboard back.
        if (chatHelper.voiceMode = !chatHelper.voiceMode) {
            binding.micButton.setImageResource(R.drawable.su_jian_pan_tu_da_01);
            AppUtils.hideViewKeyboard(binding.input);
            // 延时显示面板
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.toolbar.setVisibility(View.VISIBLE);
                    chatHelper.scrollToBottom(true);
                }
            }, 100);
        } else {
            binding.micButton.setImageResource(R.drawable.su_zhuan_shi_yin_01);
            binding.toolbar.setVisibility(View.GONE);
            AppUtils.showKeyboard(binding.input);
            chatHelper.scrollToBottom(true);
        }
    }

    public void sendText() {
        // Reads the live text at call time. Clearing the box is left to chatHelper.
        String content = binding.input.getText().toString();
        chatHelper.sendText(content);
    }

    @Override
    public void onNewMessage(ChatMessage msg) {
        // Incoming messages from the listener are appended through chatHelper's list handling.
        chatHelper.addMessage(msg);
    }

    @Override
    public void onSendFailed(long deliveryId, String uploadMsgId) {
        // A failed send is matched by its delivery id and upload id so the right item is marked.
        chatHelper.markMsgFailed(deliveryId, uploadMsgId);
    }

    @Override
    public void resendImage(ChatMessage msg) {
        chatHelper.uploadPendingImage(msg);
    }

    /**
     * Static accessors that the anonymous listeners in initView use to reach the fields.
     */
    public static ChatManager getChatHelper(ChatFragment chatFragment) {
        return chatFragment.chatHelper;
    }

    public static View getPanelView(ChatFragment chatFragment) {
        return chatFragment.panelView;
    }

    public static long getUid(ChatFragment chatFragment) {
        return chatFragment.uid;
    }

    public static String getName(ChatFragment chatFragment) {
        return chatFragment.name;
    }

    public static BaseActivity getHostActivity(ChatFragment chatFragment) {
        return chatFragment.activity;
    }

    public static FragmentChatBinding getBinding(ChatFragment chatFragment) {
        return chatFragment.binding;
    }
}
