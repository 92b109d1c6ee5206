/*
 * Implements a comment input dialog. The constructor builds the views, and show() reapplies the
 * hint and length cap from commentType, parentId and replyTo before the dialog appears. A button
 * switches between the soft keyboard and an emoji panel. Emoji taps are written into the EditText
 * at the cursor. Submit clicks and every dismissal are forwarded to the CommentInputListener.
 * Callers should set commentType and parentId before calling show(), because those fields only
 * take effect when show() runs applyCommentType again.
 */
package com.qk.qingka.module.program;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.qk.qingka.R;
import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.main.activity.MyActivity;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.BaseDialog;
import unnamed.EmojiPanel;

public class CommentInputDialog extends BaseDialog {
    // 输入框
    public EditText inputEditText;
    // 提交按钮
    public View submitButton;
    // emoji切换按钮
    public View emojiButton;
    // emoji控制帮助类
    public EmojiPanel emojiHelper;
    // emoji面板
    public View emojiPanel;
    // 回复谁
    public CommentBean replyTo;
    // 默认
    public String hintText;
    public long parentId;
    // 评论类型
    public int commentType;
    // 监听器
    public CommentInputListener listener;

    public CommentInputDialog(Activity activity, boolean cancel) {
        super(activity, cancel, 2131493741);
        this.initWindow(true, true);
        // 初始化界面
        initViews();
    }

    // 初始化界面
    public final void initViews() {
        // emoji面板
        emojiPanel = findViewById(R.id.comment_panel_emoji);
        emojiPanel.setVisibility(View.GONE);
        // 提交按钮
        submitButton = findViewById(R.id.dialog_select_song_tv_submit);
        submitButton.setEnabled(true);
        // 输入框
        inputEditText = findViewById(R.id.input);
        // This runs while commentType and parentId still hold their defaults, so the first cap is
        // 200 characters and the hint is the default one.
        applyCommentType();
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPanel.setVisibility(View.GONE);
            }
        });
        // Only afterTextChanged does anything here, and it re-enables submit after every edit;
        // this class never disables the button.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(true);
            }
        });
        // emoji面板切换按钮
        // emoji切换按钮
        emojiButton = findViewById(R.id.dialog_select_song_tv_emoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pendingToggle stays true while the switch between keyboard and panel is in
                // progress. It is cleared at once when the panel closes, and after the 100 ms
                // delay when the panel opens.
                pendingToggle = true;
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    AppUtils.showKeyboard(inputEditText);
                    pendingToggle = false;
                } else {
                    // The keyboard is hidden first and the panel appears 100 ms later through the
                    // activity's uiHandler. The cast means the hosting activity must be a
                    // MyActivity.
                    AppUtils.hideViewKeyboard(inputEditText);
                    ((MyActivity) activity).uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiPanel.setVisibility(View.VISIBLE);
                            pendingToggle = false;
                        }
                    }, 100);
                }
            }
        });
        // emoji面板Helper
        final EmojiPanel.EmojiClickListener emojiClickListener = new EmojiPanel.EmojiClickListener() {
            @Override
            public void onEmojiClick(Object tag) {
                // Only non-empty String tags have any effect; the "删除" tag acts as a backspace at
                // the cursor.
                if (tag == null) return;
                if (tag instanceof String) {
                    String emoji = (String) tag;
                    if (!TextUtils.isEmpty(emoji)) {
                        int index = inputEditText.getSelectionStart();
                        if (emoji.equals("删除")) {
                            if (index > 0) {
                                // If index is at least 2 and the character before the cursor
                                // passes isValidXmlChar, two characters are removed (index 5
                                // removes 3..5); otherwise one is removed (index 1 removes 0..1).
                                // At index 0 nothing happens.
                                if (index > 1 && emojiHelper.isValidXmlChar(inputEditText.getText().charAt(index - 1))) {
                                    // 删除前两个字符
                                    inputEditText.getText().delete(index - 2, index);
                                    return;
                                } else {
                                    // 删除前一个字符
                                    inputEditText.getText().delete(index - 1, index);
                                    return;
                                }
                            }
                        } else {
                            // The insertion still goes through the LengthFilter, so text past the
                            // cap is cut off.
                            inputEditText.getText().insert(index, emoji);
                            return;
                        }
                    }
                    return;
                }
            }
        };
        emojiHelper = new EmojiPanel(activity, this, emojiClickListener);
        emojiHelper.show();
        // 提交按钮点击
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on, even when it is empty. The dialog does not dismiss
                // itself after submit.
                if (listener != null) {
                    listener.onSubmit(inputEditText.getText().toString());
                }
            }
        });
    }

    public boolean pendingToggle;

    /**
     * Type 5 gets the answer hint and a 2000-character cap; other types get 200. A positive
     * parentId switches the hint to reply. Applied at creation and again each time the dialog is
     * shown.
     */
    private void applyCommentType() {
        if (commentType == 5) {
            hintText = "我要回答";
        } else {
            hintText = parentId > 0 ? "写回复" : "听了这么久，说点什么吧";
        }
        // setFilters replaces any earlier filter, so calling this again swaps the cap instead of
        // stacking caps.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(commentType == 5 ? 2000 : 200)});
        updateHint();
    }

    public final void updateHint() {
        // A reply target takes precedence over hintText, which produces a hint such as "回复@name".
        if (replyTo != null) {
            inputEditText.setHint("回复@" + replyTo.name);
        } else {
            inputEditText.setHint(hintText);
        }
    }

    /**
     * onSubmit fires on each submit click, and onDismiss fires after every dismiss() call.
     */
    public interface CommentInputListener {
        void onSubmit(String content);

        void onDismiss();
    }

    public void setInputListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public void setReplyTo(CommentBean replyTo) {
        // The draft is cleared and the hint is reset when either side is null or the ids differ.
        // For example, ids 7 and 7 keep the typed text, while 7 and 9 clear it. When both sides
        // are null the text is still cleared.
        if (this.replyTo == null || replyTo == null || (this.replyTo != null && this.replyTo.id != replyTo.id)) {
            this.replyTo = replyTo;
            inputEditText.setText("");
            // 设置hint
            updateHint();
        }
        // The emoji panel is hidden on every call, whether or not the reply target changed.
        emojiPanel.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            // The listener is notified only after the base dismiss has run.
            listener.onDismiss();
        }
    }

    @Override
    public void show() {
        // Reapplying here lets commentType and parentId values set after construction take effect
        // before the window appears.
        applyCommentType();
        super.show();
        //显示软键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showKeyboard(inputEditText);
                    }
                });
            }
        }, 200);
    }
}
