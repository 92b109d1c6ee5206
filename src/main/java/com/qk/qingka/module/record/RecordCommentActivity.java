/*
 * Shows the comments received on records and lets the user reply through a full-screen dialog with
 * an emoticon panel. The list lives in ChatSummaryManager.comments. onViewReady shows cached
 * comments, starts a pull refresh and clears a notice; pull-refresh and load-more fetch on a pool
 * thread and rebind on the UI thread through uiHandler. initView wires the dialog, its EditText
 * and the adapter together: the adapter is given the dialog and the EditText and holds the reply
 * target, which the send button reads and the cancel listener clears. Emoticons are inserted as
 * ImageSpans over "[name]" text, so the field's toString() carries the bracketed codes.
 */
package com.qk.qingka.module.record;

import android.app.Dialog;
import unnamed.AppUtils;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.CommentItem;
import unnamed.EmoticonItem;
import unnamed.EmoticonPanel;
import unnamed.ReplyManager;
import unnamed.CommentAdapter;
import unnamed.MessageSender;
import unnamed.ChatSummaryManager;
import unnamed.TextFilter;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import unnamed.MiscUtils;

/**
 * 记录评论
 */
public class RecordCommentActivity extends MyActivity {

    private Dialog dialog;
    private View emoticonView;
    private XListView listView;
    private CommentAdapter adapter;

    private EmoticonPanel emoticonPanel;
    private EditText editText;
    /**
     * Tracks whether the emoticon panel, rather than the keyboard, should be showing; each path
     * that hides the panel resets it to false.
     */
    private boolean emoticonVisible;

    /**
     * Shared singleton; its comments list is read by showComments and by load-more, and set to
     * null in onCleanup.
     */
    private ChatSummaryManager recordManager = ChatSummaryManager.getInstance();

    /**
     * Acts as a backspace at the cursor and does nothing on empty text. A selected range is removed
     * as is. If the last emoticon span before the cursor ends exactly at it, the whole "[name]" code
     * is removed; otherwise one character before the cursor, if any, is. Example: in "ab[smile]"
     * with the cursor at 9, the span 2..9 goes, leaving
     * "ab".
     */
    private void deleteEmoticon(EditText editText) {
        if (!(TextUtils.isEmpty(editText.getText().toString()))) {
            Editable s = editText.getText();
            int selectEnd = editText.getSelectionEnd();
            ImageSpan[] spans = s.getSpans(0, selectEnd, ImageSpan.class);
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // Both stay 0 when no span lies before the cursor; with the cursor at 0, the end2 ==
            // end branch then deletes the empty range 0..0, so nothing changes.
            int start2 = 0;
            int end2 = 0;
            if (spans.length > 0) {
                ImageSpan span = spans[spans.length - 1];
                start2 = editText.getText().getSpanStart(span);
                end2 = editText.getText().getSpanEnd(span);
            }
            // A selection wins over span handling, so selecting part of a code deletes only that
            // part.
            if (start != end) {
                editText.getText().delete(start, end);
            } else if (end2 == end) {
                editText.getText().delete(start2, end2);
            } else if (start > 0) {
                editText.getText().delete(start - 1, end);
            }
        }
    }

    private void setupEmoticons() {
        // The listener uses editText, so setupEmoticons must run after initView has looked it up,
        // which is why it is called at the end of initView.
        emoticonPanel = new EmoticonPanel(this, dialog, new EmoticonPanel.OnEmoticonSelectedListener() {
            @Override
            public void onEmoticonSelected(EmoticonItem item) {
                if (item == null) {
                    return;
                }
                // A panel item named "删除" works as a backspace key instead of inserting text.
                if ("删除".equals(item.name)) {
                    deleteEmoticon(editText);
                    return;
                }
                // Items without a positive resource id are ignored. For a name "smile" the
                // appended text is "[smile]", seven characters under one exclusive span, so text
                // typed at either edge is not drawn as part of the image.
                if (item.resId > 0) {
                    ImageSpan span = new ImageSpan(activity, item.resId);
                    String code = "[" + item.name + "]";
                    SpannableString ss = new SpannableString(code);
                    ss.setSpan(span, 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.append(ss);
                }
            }
        });
        emoticonPanel.init();
    }

    @Override
    protected void initView() {
        showTitleMessage("评论");
        dialog = new Dialog(activity, R.style.DialogTheme);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_record_comment_edit);
        window.setDimAmount(0.0f);// 阴影
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the window; with no
        // dimming and no animation it appears directly over the list.
        window.setLayout(-1, -1);
        window.setWindowAnimations(0);
        // Clicking v_out cancels the dialog, which runs the cancel listener below and clears the
        // reply target.
        dialog.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        editText = (EditText) dialog.findViewById(R.id.et_comment);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for an Enter key event consumes it; editor actions delivered with
                // no key event return false.
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// 屏蔽回车键
                        return true;
                    }
                }
                return false;
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the field always switches back to keyboard input and hides the panel.
                emoticonVisible = false;
                emoticonView.setVisibility(View.GONE);
                AppUtils.showKeyboard(editText);
            }
        });
        emoticonView = dialog.findViewById(R.id.v_emoticon);
        emoticonView.setVisibility(View.GONE);
        dialog.findViewById(R.id.v_emoticon_switch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the panel hides the keyboard first and shows the panel only after a 100
                // ms delay; closing it shows the panel's replacement, the keyboard, at once.
                emoticonVisible = !emoticonVisible;
                if (emoticonVisible) {
                    AppUtils.hideViewKeyboard(editText);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emoticonView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                } else {
                    emoticonView.setVisibility(View.GONE);
                    editText.requestFocus();
                    AppUtils.showKeyboard(editText);
                }
            }
        });
        dialog.findViewById(R.id.v_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens on empty text; text made only of spaces still counts as content
                // and is sent as is.
                if (editText.length() > 0) {
                    // The reply target is set through the adapter; with none, the dialog is just
                    // closed and no reply is made.
                    final CommentItem comment = adapter.getReplyTarget();
                    String text = editText.getText().toString();//没有去空格
                    if (comment != null) {
                        MessageSender.getInstance().send(1, comment.recordId, text, TextFilter.SENSITIVE_WORDS);
                    }
                    // ReplyManager receives this filtered result, not the raw text that was passed
                    // to MessageSender above.
                    final String content = TextFilter.findSensitiveWord(text, TextFilter.SENSITIVE_WORDS, false);
                    emoticonVisible = false;
                    emoticonView.setVisibility(View.GONE);
                    AppUtils.hideActivityKeyboard(activity);
                    if (comment != null) {
                        showLoadingMessage("正在回复...");
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a pool thread. A positive id counts as success: the
                                // dialog closes, and its cancel listener clears the target.
                                // Otherwise the dialog stays open with the text still in it.
                                long newReplyId = ReplyManager.getInstance().reply(comment.recordId, comment.id, 0, content, 0);
                                if (newReplyId > 0) {
                                    dialog.cancel();
                                    ToastUtil.show("已回复");
                                }
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        dialog.cancel();
                    }
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                AppUtils.showKeyboard(editText);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Each cancel path used above (v_out, a successful reply, sending with no target)
                // resets the reply target, the panel and the keyboard here.
                adapter.clearReplyTarget();
                emoticonVisible = false;
                emoticonView.setVisibility(View.GONE);
                AppUtils.hideActivityKeyboard(activity);
            }
        });
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // Built after the dialog and EditText exist, because the adapter is given both.
        adapter = new CommentAdapter(activity, dialog, editText);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {

                    @Override
                    public void run() {
                        // A false result disables load-more with a toast; a true result rebinds
                        // the adapter to the manager's comments list.
                        final boolean hasMore = recordManager.loadMoreComments();
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (hasMore) {
                                    adapter.setData(recordManager.comments);
                                } else {
                                    ToastUtil.show("没有更多记录");
                                    listView.setPullLoadEnable(false);
                                }
                                listView.stopRefreshLoad();
                            }
                        });
                    }
                });
            }

            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {

                    @Override
                    public void run() {
                        // A failed refresh disables load-more but keeps the rows already shown; on
                        // success showComments enables paging only when the list is non-empty.
                        final boolean getData = recordManager.refreshComments();
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (getData) {
                                    showComments();
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                listView.stopRefreshLoad();
                            }
                        });
                    }
                });
            }
        });
        setupEmoticons();
    }

    @Override
    public void onViewReady() {
        // Cached comments appear at once; startRefresh then triggers onRefresh for fresh data.
        if (recordManager.loadCachedComments()) {
            showComments();
        }
        listView.startRefresh();
        // Clears the notice for this screen by a fixed code; the contact and praise screens pass
        // their own codes.
        ChatSummaryManager.getInstance().clearNotice(10009L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_record_comment);
    }

    @Override
    public void onCleanup() {
        // Releases the shared list that the singleton holds for this screen.
        recordManager.comments = null;
    }

    protected void showComments() {
        try {
            // A null list throws here and is only logged. An empty list shows a toast and disables
            // paging without touching the adapter, so rows shown earlier remain.
            if (recordManager.comments.size() == 0) {
                ToastUtil.show("还没有收到评论");
                listView.setPullLoadEnable(false);
                return;
            }
            adapter.setData(recordManager.comments);
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
