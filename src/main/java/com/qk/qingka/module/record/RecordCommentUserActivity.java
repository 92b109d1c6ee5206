/*
 * Loads the users of one comment, chosen by the "id" extra, into a plain ListView. checkIntent
 * rejects a zero id and finishes the screen. onViewReady loads on a pool thread, binds the result
 * on the UI thread or shows a failure toast, and dismisses the loading dialog in both cases.
 */
package com.qk.qingka.module.record;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.CommentUserAdapter;
import unnamed.ChatSummaryManager;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;

/**
 * 记录评论的用户
 */
public class RecordCommentUserActivity extends MyActivity {

    private ListView listView;
    private CommentUserAdapter adapter;
    private long commentId;

    private ChatSummaryManager recordManager = ChatSummaryManager.getInstance();

    @Override
    public boolean checkIntent(Intent inInt) {
        // 评论号
        commentId = inInt.getLongExtra("id", 0);
        // Zero covers both a missing extra and an explicit 0; the screen is finished and false
        // returned.
        if (commentId == 0) {
            ToastUtil.show("评论id错误");
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void initView() {
        showTitleMessage("互动评论");
        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new CommentUserAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewReady() {
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                // Only null is treated as failure; an empty list is still bound and shows no rows.
                final List comments = recordManager.loadCommentUsers(commentId);
                if (comments != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Any exception thrown while binding is logged here rather than raised
                            // on the UI thread.
                            try {
                                adapter.setData(comments);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtil.show("加载失败");
                }
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_record_comment_user);
    }
}
