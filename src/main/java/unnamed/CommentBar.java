/*
 * Drives a bottom comment bar made of an optional collapsed strip (a write button and a like
 * counter) and an expanded strip (text input, emoji toggle, emoji panel and send button). bind
 * must run first. It copies the content context into public fields, finds the views, wires the
 * listeners and hands send, like and menu actions to helper listener and task classes, which read
 * this object's fields back. replyTarget is shared state: replyTo sets it, closing the panel with
 * an empty input clears it, and the send task reads it to pick the parent comment. A global layout
 * listener tracks keyboard height and collapses the bar when the keyboard shrinks;
 * keyboardSwitching holds that off while the emoji toggle swaps keyboard and panel.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommentBar {
    public final String TAG = CommentBar.class.getSimpleName();

    public EditText commentInput;
    public View emojiToggle;
    public View sendButton;
    public View emojiPanel;
    public EmojiPanel faceHelper;
    /**
     * Null when the layout has only the expanded strip; many branches below test it before
     * touching either strip.
     */
    public View collapsedBar;
    public View expandedBar;
    public TextView writeCommentView;
    public View rootView;
    public View parentView;
    /**
     * Compared with the current user id in showCommentMenu to decide who may pin or delete
     * comments.
     */
    public long ownerId;
    /**
     * Branches below test 2, 3 and 5: type 5 gets its own hint, a 2000-character limit, no
     * auto-open and a separate success toast.
     */
    public int contentType;
    public int subType;
    public long contentId;
    public CommentActionListener commentListener;
    /**
     * Baseline count given to bind. When liked, the display shows likeCount + 1, but this field
     * itself is not changed by liking.
     */
    public int likeCount;
    public TextView likeView;
    /**
     * Called by LikeTask after a successful vote with the new like state; null is allowed.
     */
    public TypedResultCallback<Boolean> likeCallback;
    /**
     * Set only on the first bind that finds the bar; updateHint falls back to it when no reply is
     * pending.
     */
    public String hintText;
    public int reviewState; // 专辑审核状态：1审核中

    /**
     * Comment currently being replied to; null means a top-level post whose parent comes from
     * bind's replyCommentId.
     */
    public CommentBean replyTarget;

    /**
     * True while the emoji toggle is swapping keyboard and panel, so the layout listener does not
     * read the keyboard's shrink as a dismissal.
     */
    public boolean keyboardSwitching;

    public final void updateHint() {
        if (replyTarget != null) {
            commentInput.setHint("回复@" + replyTarget.name);
        } else {
            commentInput.setHint(hintText);
        }
    }

    public final void replyTo(CommentBean bean) {
        // Text and hint reset only when the target changes, so choosing the same comment again
        // keeps the unsent draft.
        if (replyTarget == null || replyTarget.id != bean.id) {
            replyTarget = bean;
            commentInput.setText("");
            updateHint();
        }
        // The panel is hidden first so the keyboard, shown 100 ms later, becomes the only input
        // surface in the expanded bar.
        emojiPanel.setVisibility(View.GONE);
        if (collapsedBar != null) {
            collapsedBar.setVisibility(View.GONE);
            expandedBar.setVisibility(View.VISIBLE);
        }
        AppUtils.showKeyboardWithDelay(commentInput, 100);
    }

    /**
     * Unlike updateLikeState, this takes the count to show and leaves the likeCount field
     * untouched.
     */
    public void updateLikeCount(int likeCount, boolean likeState) {
        if (likeView != null) {
            likeView.setSelected(likeState);
            likeView.setText(MainLogic.formatCount(likeCount));
        }
    }

    /**
     * Returns quietly when bind never found the bar. Example: likeCount 9 shows 10 when add is
     * true and 9 when it is false.
     */
    public void updateLikeState(boolean add) {
        if (rootView == null) {
            return;
        }
        likeView.setSelected(add);
        int likeCount = add ? this.likeCount + 1 : this.likeCount;
        likeView.setText(MainLogic.formatCount(likeCount));
    }

    /**
     * Closing a visible emoji panel collapses the bar here. Otherwise only the keyboard is hidden,
     * and the layout listener collapses the bar when it sees the keyboard shrink.
     */
    public final void hideInputPanel() {
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            if (collapsedBar != null) {
                expandedBar.setVisibility(View.GONE);
                collapsedBar.setVisibility(View.VISIBLE);
            }
        } else {
            AppUtils.hideViewKeyboard(commentInput);
        }
        // The send button is enabled only while the input has text, so the reply target is dropped
        // only when there is no draft to keep.
        if (!sendButton.isEnabled() && replyTarget != null) {
            replyTarget = null;
            updateHint();
        }
    }

    /**
     * Meant to receive the page's touch events; only ACTION_DOWN is considered.
     */
    public void onTouchOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = {0, 0};
            commentInput.getLocationInWindow(location);
            // The input counts as raised when its top sits above screen height minus 150dp. For
            // example, a 2000 px screen at density 3 gives a 1550 px threshold; with the input at
            // y = 1100, a tap at y = 500 closes the panel, and a tap below the input does nothing.
            if (location[1] < ScreenUtil.screenHeight - ScreenUtil.dp2px(150) && event.getY() < location[1]) {
                hideInputPanel();
            }
        }
    }

    public void openInput() {
        if (rootView == null) {
            return;
        }
        // Clicking the write button runs its restriction, visitor and review checks and expands
        // the bar. Without that button, the keyboard is opened directly. Exceptions are only
        // printed.
        try {
            if (writeCommentView != null) {
                writeCommentView.callOnClick();
            } else {
                if (commentInput != null) {
                    AppUtils.showKeyboard(commentInput);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects bind to have set rootView and the layout to contain both ids.
     */
    public void updateViewVisibility(boolean hasComment, boolean hasLike) {
        View commentList = rootView.findViewById(R.id.comment_list);
        View likeLayout = rootView.findViewById(R.id.like_layout);
        likeLayout.setVisibility(hasLike ? View.VISIBLE : View.GONE);
        commentList.setVisibility(hasComment ? View.VISIBLE : View.GONE);
    }

    /**
     * 输入区处于展开位置时收起输入面板，否则按需结束页面
     *
     * @return 收起了输入面板返回true
     */
    public boolean handleBackPress(Activity page, boolean finishPage) {
        // Same raised-input test as onTouchOutside: a raised input is closed and the back press
        // counts as handled; otherwise the page is finished only when finishPage is true.
        int[] location = {0, 0};
        commentInput.getLocationInWindow(location);
        if (location[1] < ScreenUtil.screenHeight - ScreenUtil.dp2px(150)) {
            hideInputPanel();
            return true;
        } else {
            if (finishPage) {
                page.finish();
            }
            return false;
        }
    }

    public void showCommentMenu(final BaseActivity activity, final CommentBean bean, final int position, final int reviewState) {
        // Super users, the content owner and the comment's author get a menu. Anyone else goes
        // straight to replying, unless the reviewState argument (not the field) is 1.
        if (MyInfo.checkSuper() || ownerId == MyInfo.getUid() || bean.uid == MyInfo.getUid()) {
            // The three-item menu with pin appears only for the comment at position 0 and only for
            // a super user or the owner. A comment author alone gets reply and delete.
            if (position == 0 && (MyInfo.checkSuper() || ownerId == MyInfo.getUid())) {
                DialogHelper.showListDialog(activity, true, 0,
                        Arrays.asList("置顶", "回复", "删除"),
                        new CommentMenuCallback(this, reviewState, activity, bean)).show();
            } else {
                DialogHelper.showListDialog(activity, true, 0,
                        Arrays.asList("回复", "删除"),
                        new ReplyDeleteCallback(this, reviewState, bean, activity)).show();
            }
        } else {
            if (reviewState == 1) {
                ToastUtil.show("专辑审核中，暂时无法操作");
            } else {
                replyTo(bean);
            }
        }
    }

    /**
     * 初始化 Activity 中的评论组件
     */
    public void bindToActivity(final MyActivity activity, boolean autoOpenKeyboard, CommentActionListener commentListener, long ownerId,
                               int type, int subType, long contentId, long replyCommentId, int commentId,
                               boolean showLike, int likes, boolean like, int reviewState) {
        // Passing a null parentView makes bind look up every view in the activity.
        bind(activity, null, autoOpenKeyboard, commentListener, ownerId, type, subType, contentId, replyCommentId, commentId, showLike, likes, like, reviewState);
    }

    /**
     * 初始化界面的评论组件
     */
    public void bind(final MyActivity activity, View parentView, boolean autoOpenKeyboard, CommentActionListener commentListener, long ownerId,
                     final int type, int subType, final long contentId, long replyCommentId, int commentId, final boolean showLike,
                     int likes, final boolean like, int reviewState) {
        // These fields are refreshed on every call, and the listeners read them through
        // CommentBar.this, so a rebind changes what later clicks log and check.
        this.parentView = parentView;
        this.ownerId = ownerId;
        this.contentType = type;
        this.contentId = contentId;
        this.subType = subType;
        this.commentListener = commentListener;
        this.likeCount = likes;
        this.reviewState = reviewState;

        // The lookup tries the full bar first and falls back to a layout that has only the
        // expanded strip. This block runs only while rootView is unset.
        if (rootView == null) {
            if (parentView != null) {
                rootView = parentView.findViewById(R.id.comment_bar);
            } else {
                rootView = activity.findViewById(R.id.comment_bar);
            }
            if (rootView == null) {
                if (parentView != null) {
                    rootView = parentView.findViewById(R.id.expanded_comment_bar);
                } else {
                    rootView = activity.findViewById(R.id.expanded_comment_bar);
                }
            }
            // Without a bar, bind returns before any view field is set, and methods that use those
            // fields must not be called. Special-channel builds also show a dialog saying the
            // bottom bar is missing from the layout.
            if (rootView == null) {
                if (ChannelInfo.isSpecialChannel) {
                    new ConfirmDialog(activity, false, "测试版本错误提示", "布局中缺少底部栏控件", "知道了").show();
                }
                return;
            }

            // Type 5 gets the answer hint; other types get "write reply" when a parent comment id
            // was given and "write comment" otherwise.
            if (type == 5) {
                hintText = "我要回答";
            } else {
                hintText = replyCommentId > 0 ? "写回复" : "写评论";
            }
        }

        // The collapsed strip and its two listeners are set up once. Later binds skip this block
        // because collapsedBar is then non-null.
        if (collapsedBar == null) {
            collapsedBar = rootView.findViewById(R.id.collapsed_comment_bar);
            if (collapsedBar != null) {
                writeCommentView = rootView.findViewById(R.id.write_comment_btn);
                writeCommentView.setText(hintText);
                writeCommentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点评论埋点
                        final Map<String, String> clickData = new HashMap<>();
                        // Click tracking: an event name is picked by contentType and subType, and
                        // clickData records the source page for the visitor check below.
                        if (contentType == 2) {
                            if (CommentBar.this.subType == 1) { // 课程
                                EventLogger.logEventWithParam("course_play_page_bottom_click_comment_btn", "content_id", CommentBar.this.contentId + "");
                            } else if (CommentBar.this.subType == 2) { // 绘本
                                EventLogger.logEventWithParam("book_play_page_bottom_click_comment_btn", "content_id", CommentBar.this.contentId + "");
                            }
                            clickData.put("from", "单集播放页_写评论");
                            clickData.put("content_id", CommentBar.this.contentId + "");
                        } else if (contentType == 3) {
                            if (CommentBar.this.subType == 0) {
                                EventLogger.logEventWithParam("radio_album_bottom_click_comment_btn", "content_id", CommentBar.this.contentId + "");
                            } else if (CommentBar.this.subType == 1) { // 课程
                                EventLogger.logEventWithParam("course_album_bottom_click_comment_click", "content_id", CommentBar.this.contentId + "");
                            } else if (CommentBar.this.subType == 2) { // 绘本
                                EventLogger.logEventWithParam("book_album_bottom_click_comment_click", "content_id", CommentBar.this.contentId + "");
                            }
                            clickData.put("from", "专辑页_写评论");
                            clickData.put("content_id", CommentBar.this.contentId + "");
                        }
                        // The checks run in order (restriction, then visitor login, then album
                        // review), and each one stops the click before the bar expands.
                        if (LiveRoomStatus.isRestricted()) {
                            LiveRoomStatus.showRestrictedDialog(activity);
                            return;
                        }
                        if (activity.checkVisitorWithTracking(v, null, null, clickData)) {
                            return;
                        }
                        if (CommentBar.this.reviewState == 1) {
                            ToastUtil.show("专辑审核中，暂时无法操作");
                        } else {
                            collapsedBar.setVisibility(View.GONE);
                            emojiPanel.setVisibility(View.GONE);
                            expandedBar.setVisibility(View.VISIBLE);
                            AppUtils.showKeyboard(commentInput);
                        }
                    }
                });

                // Registered once per bar. lastHeight remembers the previous keyboard height so
                // only changes are acted on.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int lastHeight;

                    @Override
                    public synchronized void onGlobalLayout() {
                        if (expandedBar.getVisibility() == View.VISIBLE) {
                            Rect rect = new Rect();
                            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                            // Keyboard height is screen height minus the bottom of the visible
                            // frame; for example, 2000 − 1300 gives 700. Negative results are
                            // clamped to 0.
                            int keyboardHeight = ScreenUtil.getScreenHeight(activity) - rect.bottom; // 输入法的高度
                            if (keyboardHeight < 0) {
                                keyboardHeight = 0;
                            }
                            // Repeated layout passes with the same height are ignored, so the
                            // collapse below fires once per change.
                            if (keyboardHeight == lastHeight) {
                                return;
                            }
                            LogUtil.info(TAG, "onGlobalLayout : " + keyboardHeight + " " + lastHeight);
                            // 如果高度变小，且没有在切换输入法
                            if (!keyboardSwitching && keyboardHeight < lastHeight && emojiPanel.getVisibility() == View.GONE) {
                                LogUtil.info(TAG, "onGlobalLayout : hide");
                                expandedBar.setVisibility(View.GONE);
                                collapsedBar.setVisibility(View.VISIBLE);
                                // 新评论未发出，清除回复标志
                                if (!sendButton.isEnabled() && replyTarget != null) {
                                    replyTarget = null;
                                    updateHint();
                                }
                            }
                            // Updated only while the expanded bar is visible, so the value seen on
                            // the next expansion is the last height recorded then.
                            lastHeight = keyboardHeight;
                        }
                    }
                });
            }
        }

        // Re-run on every bind with the latest like state and count. The new LikeClickListener
        // starts with requestPending false.
        if (collapsedBar != null) {
            likeView = rootView.findViewById(R.id.like_layout);
            likeView.setSelected(like);
            likeView.setText(MainLogic.formatCount(likes));
            likeView.setOnClickListener(new LikeClickListener(this, type, subType, contentId, activity));
        }

        // The expanded strip is built once. It starts visible only when there is no collapsed
        // strip to show instead.
        if (expandedBar == null) {
            expandedBar = rootView.findViewById(R.id.expanded_comment_bar);
            expandedBar.setVisibility(collapsedBar == null ? View.VISIBLE : View.GONE);
            emojiPanel = rootView.findViewById(R.id.emoji_panel);
            emojiPanel.setVisibility(View.GONE);
            sendButton = rootView.findViewById(R.id.send_btn);
            sendButton.setEnabled(false);
            commentInput = rootView.findViewById(R.id.comment_text);
            // Type 5 allows up to 2000 characters; every other type allows 200.
            commentInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(type == 5 ? 2000 : 200)}); // 长度限制
            updateHint();
            // Returning true consumes the touch, so the field cannot take focus or open the
            // keyboard while login is required or the album is under review.
            commentInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (activity.checkLoginWithView(v, null)) {
                        return true;
                    }
                    if (CommentBar.this.reviewState == 1) {
                        ToastUtil.show("专辑审核中，暂时无法操作");
                        return true;
                    }
                    return false;
                }
            });
            commentInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommentBar.this.reviewState == 1) {
                        ToastUtil.show("专辑审核中，暂时无法操作");

                    } else {
                        emojiPanel.setVisibility(View.GONE);
                    }
                }
            });
            // The send button's enabled state tracks whether the input is non-empty.
            // hideInputPanel and the layout listener use it to tell whether a draft exists.
            commentInput.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    sendButton.setEnabled(s != null && s.length() > 0);
                }
            });
            emojiToggle = rootView.findViewById(R.id.emoji_toggle_btn);
            emojiToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.checkLoginWithView(v, null)) {
                        return;
                    }
                    if (CommentBar.this.reviewState == 1) {
                        ToastUtil.show("专辑审核中，暂时无法操作");
                    } else {
                        // Going from panel to keyboard happens at once. Going from keyboard to
                        // panel hides the keyboard and shows the panel 100 ms later, and the flag
                        // stays set until then so the keyboard's shrink does not collapse the bar.
                        keyboardSwitching = true;
                        if (emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                            AppUtils.showKeyboard(commentInput);
                            keyboardSwitching = false;
                        } else {
                            AppUtils.hideViewKeyboard(commentInput);
                            activity.uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    emojiPanel.setVisibility(View.VISIBLE);
                                    keyboardSwitching = false;
                                }
                            }, 100);
                        }
                    }
                }
            });

            final EmojiPanel.EmojiClickListener emojiClickListener = new EmojiPanel.EmojiClickListener() {
                @Override
                public void onEmojiClick(Object bean) {
                    // Only non-empty strings are handled. The "删除" (delete) item acts as a
                    // backspace; any other string is inserted at the cursor.
                    if (bean == null) {
                        return;
                    }
                    if (bean instanceof String) {
                        String emojiStr = (String) bean;
                        if (!TextUtils.isEmpty(emojiStr)) {
                            int start = commentInput.getSelectionStart();
                            if (emojiStr.equals("删除")) {
                                if (start > 0) {
                                    // At least two characters before the cursor, with the one just
                                    // before it passing faceHelper.isValidXmlChar, removes two
                                    // characters; otherwise one. Example: cursor at 5 deletes 3–5
                                    // or 4–5.
                                    if (start > 1 && faceHelper.isValidXmlChar(commentInput.getText().charAt(start - 1))) {
                                        commentInput.getText().delete(start - 2, start);
                                    } else {
                                        commentInput.getText().delete(start - 1, start);
                                    }
                                }
                            } else {
                                commentInput.getText().insert(start, emojiStr);
                            }
                        }
                    }
                }
            };
            // Inside a view, the emoji panel is built against parentView; otherwise against the
            // activity.
            if (this.parentView != null) {
                faceHelper = new EmojiPanel(activity, this.parentView, emojiClickListener);
            } else {
                faceHelper = new EmojiPanel(activity, emojiClickListener);
            }
            faceHelper.show();

            // Type 2 opens the input in a runnable posted to the main thread, type 5 never
            // auto-opens, and other types open at once.
            if (autoOpenKeyboard) {
                if (type == 2) {
                    MiscUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            openInput();
                        }
                    });
                } else if (type != 5) {
                    openInput();
                }
            }
        }

        // 发送按钮的点击事件
        sendButton.setOnClickListener(new SendCommentClickListener(this, activity, reviewState, replyCommentId, type, contentId, commentListener));
    }

}
