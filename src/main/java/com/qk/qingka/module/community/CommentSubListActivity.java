/*
 * Screen that shows one comment above a paged list of its replies, and lets the user like the
 * comment, follow its author and reply. The intent extras are read first. Then onViewReady calls
 * loadAsync, fetchData loads the first page with cursor 0, and onDataBound fills the header, list
 * and title. Load-more sends the last reply's tms as the cursor, while refresh reloads from 0 and
 * goes through onDataBound again. The reply panel is created on the first bind only, and is then
 * shared by the adapter, touch dispatch and back handling.
 */
package com.qk.qingka.module.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.AsyncLoadHelper;
import unnamed.CommentActionListener;
import unnamed.CommentBar;
import unnamed.CommentRepository;
import unnamed.MainLogic;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.MiscUtils;
import unnamed.RecyclerUtil;
import unnamed.ReportManager;
import unnamed.TimeFormatter;

/**
 * 二级评论列表
 */
public class CommentSubListActivity extends MyActivity {

    /**
     * The list context sent with tracking and requests; 3 and 2 choose the "from" label on like
     * and follow, and other values send none.
     */
    public int type;
    public long contentId;
    public long commentId;
    public XRecyclerView recyclerView;
    public CommentListAdapter adapter;
    public CommentBar replyPanel;

    @Override
    public boolean checkIntent(Intent i) {
        type = i.getIntExtra("type", 0);
        contentId = i.getLongExtra("id", 0);
        commentId = i.getLongExtra("comment_id", 0);
        // Defaults to 2 when the extra is missing; it is passed on to both the adapter and the
        // reply panel.
        reviewState = i.getIntExtra("review_state", 2);
        return super.checkIntent(i);
    }

    /**
     * Runs after the first load and after every pull-to-refresh, so every step here has to be safe
     * to repeat: the header and list are replaced and the click listener is set again.
     */
    @Override
    public void onDataBound(Object o) {
        CommentListInfo commentListInfo = (CommentListInfo) o;
        showTitleMessage("回复(" + commentListInfo.commentNum + ")");
        adapter.loadDataAndSetLoadMoreEnabled(recyclerView, commentListInfo.list);
        comment = commentListInfo.comment;
        if (comment != null) {
            ImageUtil.loadHeadCircle(headView, comment.head);
            if (comment.anchor != null && !TextUtils.isEmpty(comment.anchor.verifyIcon)) {
                ImageUtil.loadSimple(verifyIconView, comment.anchor.verifyIcon);
                verifyIconView.setVisibility(View.VISIBLE);
            } else {
                verifyIconView.setVisibility(View.GONE);
            }
            nameView.setText(comment.name);
            contentView.setText(comment.content);
            timeView.setText(TimeFormatter.formatTime(comment.releaseTms, 0));
            // A followState of 2 or more counts as followed, which matches the <= 1 test in
            // onClickFollow.
            ViewHelper.setFollowedState(followView, comment.followState >= 2);
            praiseView.setSelected(comment.isPraise);
            praiseView.setText(MainLogic.formatCount(comment.praiseNum));
            //点赞
            praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null tag means a like request is still in flight, so repeat taps are
                    // dropped until loadEnd clears it.
                    if (praiseView.getTag() != null) {
                        return;
                    }

                    Map<String, String> params = new HashMap<>();
                    if (3 == type) {
                        params.put("from", "专辑页_评论喜欢");
                    } else if (2 == type) {
                        params.put("from", "单集播放页_评论喜欢");
                    }
                    params.put("content_id", "" + contentId);
                    // This check runs before the tag is set, so a visitor who is stopped here
                    // never leaves the button locked.
                    if (checkVisitorWithTracking(v, null, null, params)) {
                        return;
                    }
                    praiseView.setTag(true);

                    new HttpLoadHelper(self, false) {
                        @Override
                        public Object loadData() {
                            // Sends the opposite of the current state, so the same button both
                            // likes and unlikes.
                            return ReportManager.getInstance().submitRating(!comment.isPraise, 4, comment.id, contentId);
                        }

                        @Override
                        public void loadEnd(View view, Object o) {
                            // Clears the in-flight guard after the request ends, whatever the
                            // result.
                            praiseView.setTag(null);
                        }

                        @Override
                        public void loadOK(View view, Object o) {
                            // The state changes only when the server reports success; for example,
                            // an unliked comment with praiseNum 10 becomes liked with 11, and a
                            // false result leaves both as they were.
                            boolean success = (boolean) o;
                            if (success) {
                                comment.isPraise = !comment.isPraise;
                                comment.praiseNum = comment.isPraise ? comment.praiseNum + 1 : comment.praiseNum - 1;
                                praiseView.setSelected(comment.isPraise);
                                praiseView.setText(MainLogic.formatCount(comment.praiseNum));
                            }
                        }
                    };
                }
            });
        }
        // The null check keeps refreshes from binding a second panel; the callbacks keep hold of
        // the commentListInfo from this first bind.
        if (null == replyPanel) {
            replyPanel = new CommentBar();
            replyPanel.bindToActivity(self, false, new CommentActionListener() {
                @Override
                public void onCommentSent(CommentBean comment) {
                    adapter.removeItem(comment);
                    // With fewer than 5 items left, load-more is turned off; otherwise it is
                    // turned back on.
                    if (adapter.getCount() < 5) {
                        recyclerView.disableLoadMore();
                    } else {
                        recyclerView.enableLoadMore();
                    }
                    commentListInfo.commentNum--;
                    showTitleMessage("回复(" + commentListInfo.commentNum + ")");
                    setResult(Activity.RESULT_OK);
                }

                @Override
                public void onCommentDeleted(CommentBean comment) {
                    adapter.addDataFirst(comment);
                    commentListInfo.commentNum++;
                    showTitleMessage("回复(" + commentListInfo.commentNum + ")");
                    setResult(Activity.RESULT_OK);
                }
            }, commentListInfo.mUid, type, -1, contentId, commentId, 0, false, 0, false, reviewState);
            adapter.setPresenter(replyPanel);
        }
        // RESULT_OK is set on every bind, so the caller receives it even if no reply changed.
        setResult(Activity.RESULT_OK);
    }

    /**
     * Hands every touch to the panel before normal dispatch, so it still sees touches that child
     * views consume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != replyPanel) replyPanel.onTouchOutside(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The adapter and header are built here, before any data arrives, so onDataBound can fill them
     * later.
     */
    @Override
    public void initView() {
        showTitleMessage("回复");
        //评论列表
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        RecyclerUtil.createVerticalLinear(recyclerView, true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                new AsyncLoadHelper(self, recyclerView, false) {
                    @Override
                    public Object loadData() {
                        // An empty list gives a cursor of 0, the same as the first page.
                        CommentBean lastComment = adapter.getLastData();
                        return CommentRepository.getInstance()
                                .loadCommentPage(contentId, commentId, lastComment == null ? 0 : lastComment.tms);
                    }

                    @Override
                    public void onDataReceived(Object o) {
                        CommentListInfo commentListInfo = (CommentListInfo) o;
                        adapter.addDataAndSetLoadMoreEnabled(recyclerView, commentListInfo.list);
                    }
                };
            }

            @Override
            public void onRefresh() {
                new AsyncLoadHelper(self, recyclerView, true) {
                    @Override
                    public Object loadData() {
                        // Refresh restarts from cursor 0 and rebinds through onDataBound, which
                        // replaces the whole list and header.
                        return CommentRepository.getInstance()
                                .loadCommentPage(contentId, commentId, 0L);
                    }

                    @Override
                    public void onDataReceived(Object o) {
                        onDataBound(o);
                    }
                };
            }
        });
        adapter = new CommentListAdapter(self, -1, type, -1, contentId, 1, reviewState);
        recyclerView.setAdapter(adapter);

        //列表顶部
        View commentTopView = LayoutInflater.from(self).inflate(R.layout.item_sub_comment_header, null);
        headView = (SimpleDraweeView) commentTopView.findViewById(R.id.item_head);
        verifyIconView = (SimpleDraweeView) commentTopView.findViewById(R.id.verify_icon);
        nameView = (TextView) commentTopView.findViewById(R.id.item_name);
        followView = (TextView) commentTopView.findViewById(R.id.item_follow);
        contentView = (TextView) commentTopView.findViewById(R.id.item_content);
        timeView = (TextView) commentTopView.findViewById(R.id.item_time);
        praiseView = (TextView) commentTopView.findViewById(R.id.item_count);
        // The header views are held in fields so that onDataBound and the click handlers can
        // update them later.
        adapter.addHeaderView(commentTopView);
    }

    /**
     * Once the panel exists, back presses go to it and the superclass is not called here.
     */
    @Override
    public void onClickBack(boolean confirmed) {
        if (null != replyPanel) {
            replyPanel.handleBackPress(self, true);
        } else {
            super.onClickBack(confirmed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
        setContentLayout(R.layout.ac_sub_comment_list);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    /**
     * Loads the first page; cursor 0 means start from the newest reply.
     */
    @Override
    public Object fetchData() {
        return CommentRepository.getInstance().loadCommentPage(contentId, commentId, 0);
    }

    public SimpleDraweeView headView;
    public SimpleDraweeView verifyIconView;
    public TextView nameView;
    public TextView followView;
    public TextView contentView;
    public TextView timeView;
    public TextView praiseView;
    public CommentBean comment;
    /**
     * Starts at 0 until checkIntent reads it from the intent.
     */
    public int reviewState;

    /**
     * 关注/取关
     */
    public void onClickFollow(final View v) {
        // Relies on comment having been set by onDataBound. States 0 and 1 mean not followed, so
        // the tap follows; 2 and above unfollow.
        final boolean follow = comment.followState <= 1;
        Map<String, String> params = new HashMap<>();

        if (3 == type) {
            params.put("from", "专辑页_评论关注");
        } else if (2 == type) {
            params.put("from", "单集播放页_评论关注");
        }
        params.put("content_id", "" + contentId);
        if (checkVisitorWithTracking(v, null, null, params)) {
            return;
        }
        // The two callbacks set the local state to 2 or 1 to match the server result, so the next
        // tap flips the right way.
        MiscUtils.toggleFollow(self, comment.uid, follow, 0, new Runnable() {
            @Override
            public void run() {
                // 关注成功

                comment.followState = 2;
                ViewHelper.setFollowedState(followView, true);

            }
        }, new Runnable() {
            @Override
            public void run() {
                // 取关成功

                comment.followState = 1;
                ViewHelper.setFollowedState(followView, false);

            }
        }, true);
    }

    public void onClickProfile(View v) {
        ActivityRouter.openProfile(comment.uid);
    }

    /**
     * Reloads the first page, since the data shown may change when the visitor mode changes.
     */
    @Override
    public void onVisitorModeChanged() {
        super.onVisitorModeChanged();
        loadAsync(null);
    }
}
