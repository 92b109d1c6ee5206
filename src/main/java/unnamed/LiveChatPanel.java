/*
 * Drives the room's bottom chat bar. An entry view opens chat input, an input box sends text
 * through the room view, and an emoji panel feeds characters into the box. Views are looked up
 * once from the room view and any may be missing, so most methods check for null first. The input
 * box and emoji area switch together: openInput shows the keyboard with the emoji area hidden,
 * openEmojiTab hides the keyboard and shows the emoji area, and hide closes both.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;

/**
 * 直播间底部聊天栏：聊天入口、输入框、表情面板、@用户和禁言到期时间
 */
public class LiveChatPanel implements LiveEmojiPanel.EmojiSelectListener {
    public LiveRoomActivity activity;
    public LiveModeView liveView;
    public View enterView;
    public View inputView;
    public EditText inputText;
    public View emojiView;
    public View redPointView;
    public LiveEmojiPanel emojiPanel;
    /**
     * Server time (ms) until which the user is muted; 0 when not muted.
     */
    public long muteEndTime;
    public boolean live;
    /**
     * Both are set by updateRole, and role decides whether the entry view is enabled.
     */
    public int role;

    public LiveChatPanel(LiveRoomActivity activity, LiveModeView liveView) {
        this.activity = activity;
        this.liveView = liveView;
        // Any of these views can be absent from the layout, and clicks are wired only to the ones
        // found.
        enterView = liveView.findViewById(R.id.v_user_chat_enter);
        inputView = liveView.findViewById(R.id.v_keyboard);
        inputText = (EditText) liveView.findViewById(R.id.et_chat);
        emojiView = liveView.findViewById(R.id.emojiLayout);
        redPointView = liveView.findViewById(R.id.v_top_right_red_point);
        if (enterView != null) {
            enterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveChatPanel.this.liveView.openChatInput();
                }
            });
        }
        View sendView = liveView.findViewById(R.id.v_send);
        if (sendView != null) {
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send();
                }
            });
        }
        View emojiButton = liveView.findViewById(R.id.emoji_button);
        if (emojiButton != null) {
            emojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEmojiTab(0);
                }
            });
        }
        // The red dot is shown at once unless the saved flag is already set.
        updateRedPoint();
    }

    public final void send() {
        // Leading and trailing blanks are trimmed, so input of only spaces sends nothing.
        String content = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // A muted user may still send, but nobody else sees the message.
        if (MiscUtils.getServerTime() < muteEndTime) {
            ToastUtil.show("禁言中，别人看不到你的消息");
        }
        liveView.sendChat(content);
        // Clearing before hiding leaves the box empty for the next opening.
        inputText.setText("");
        hide();
    }

    public boolean isShowing() {
        return inputView != null && inputView.getVisibility() == View.VISIBLE;
    }

    public void showPanel() {
        if (enterView != null) {
            enterView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (inputView == null) {
            return;
        }
        // The keyboard and the emoji area are both closed, so hide works from either mode.
        AppUtils.hideKeyboard(activity, inputText);
        if (emojiView != null) {
            emojiView.setVisibility(View.GONE);
        }
        inputView.setVisibility(View.GONE);
    }

    /**
     * Opens the input box with the keyboard; maxLength caps the text.
     */
    public void openInput(int maxLength) {
        if (inputView == null) {
            return;
        }
        // This replaces any earlier filters. For example, mentionUser passes 100, so longer text
        // is cut at 100 chars.
        inputText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
        inputView.setVisibility(View.VISIBLE);
        if (emojiView != null) {
            emojiView.setVisibility(View.GONE);
        }
        inputText.requestFocus();
        AppUtils.showKeyboard(inputText);
    }

    /**
     * Opens the input box on the emoji panel, on the package of the given type (0: plain emoji).
     */
    public void openEmojiTab(int type) {
        if (inputView == null || emojiView == null) {
            return;
        }
        // The emoji panel is built only on first use, and its setupPanel reads the cached packages
        // once.
        if (emojiPanel == null) {
            emojiPanel = new LiveEmojiPanel(activity, this);
            emojiPanel.setupPanel();
        }
        // The keyboard is hidden first so the emoji area takes its place and the two are not shown
        // together.
        AppUtils.hideKeyboard(activity, inputText);
        inputView.setVisibility(View.VISIBLE);
        emojiView.setVisibility(View.VISIBLE);
        emojiPanel.selectPkgByType(type);
    }

    @Override
    public void onEmojiSelected(Object emoji) {
        if (emoji instanceof String) {
            // Text is inserted at the selection start; a selected range is not replaced.
            int start = inputText.getSelectionStart();
            if ("删除".equals(emoji)) {
                // The delete cell removes the emoji or character before the cursor.
                if (start > 1 && emojiPanel.isValidChar(inputText.getText().charAt(start - 1))) {
                    inputText.getText().delete(start - 2, start);
                } else if (start > 0) {
                    inputText.getText().delete(start - 1, start);
                }
            } else {
                inputText.getText().insert(start, (String) emoji);
            }
        }
    }

    public void mentionUser(String name) {
        if (TextUtils.isEmpty(name) || inputText == null) {
            return;
        }
        // Replaces whatever was typed with "@name " and puts the cursor after the space before
        // opening the input.
        inputText.setText("@" + name + " ");
        inputText.setSelection(inputText.length());
        openInput(100);
    }

    /**
     * 房间热语作为输入框提示
     */
    public void setHotSpeak(String hotSpeak) {
        if (inputText != null) {
            inputText.setHint(hotSpeak);
        }
        if (enterView instanceof TextView) {
            ((TextView) enterView).setHint(hotSpeak);
        }
    }

    public void updateRole(boolean live, int role) {
        this.live = live;
        this.role = role;
        // Re-applies the entry state and red dot using the new values.
        refresh();
    }

    public void refresh() {
        // Role 5 is the one that is live in the room and can't chat from here.
        if (enterView != null) {
            enterView.setEnabled(role != 5);
        }
        updateRedPoint();
    }

    public void updateRedPoint() {
        if (redPointView != null) {
            // The dot shows until the shared boolean is set true; its default of false means
            // visible.
            redPointView.setVisibility(SharedPrefs.getBoolean("live_lucky_draw_5282", false) ? View.GONE : View.VISIBLE);
        }
    }

    public void setAnchorToolsVisibility(int visibility) {
        // The view is looked up on each call, not cached, so a missing view is simply skipped.
        View view = liveView.findViewById(R.id.v_profit);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setAudienceToolsVisibility(int visibility) {
        View view = liveView.findViewById(R.id.v_give);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void release() {
        if (inputText != null) {
            // Only closes the keyboard; listeners and views stay as they are.
            AppUtils.hideKeyboard(activity, inputText);
        }
    }
}
