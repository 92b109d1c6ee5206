/*
 * Shows every comment for one target, with pull-to-refresh, paging and a bottom comment bar. The
 * intent supplies target type, id, list type and review state. fetchData and onRefresh both load
 * the first page (cursor 0) and pass it to onDataBound, which rebinds the adapter, updates the
 * title count and creates the CommentBar once. Load-more pages use the last item's tms as their
 * cursor. Data binds and comment changes call setResult(RESULT_OK).
 */
package com.qk.qingka.module.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AsyncLoadHelper;
import unnamed.CommentActionListener;
import unnamed.CommentBar;
import unnamed.CommentRepository;
import unnamed.HttpLoadHelper;
import unnamed.LiveRoomStatus;
import unnamed.RecyclerUtil;

public class CommentListActivity extends MyActivity {

    /**
     *     传参列表
     */

    public int commentType;
    public long targetId;
    /**
     * 0 selects all comments and any other value hot comments; it picks the title text and is
     * passed to every load.
     */
    public int listType;
    /**
     * Defaults to 2 when the extra is absent; PraiseClickListener refuses to praise when it is 1.
     */
    public int reviewState;

    /**
     * Passed to the adapter as its page type, which the hot-reply preview forwards to the sub-list
     * screen.
     */
    public final int pageType = 1;

    /** 业务逻辑 */
    public CommentBar presenter;

    /** 视图对象 */
    public LinearLayout emptyLayout;
    public XRecyclerView recyclerView;
    public CommentListAdapter adapter;

    /** 服务器数据 */
    public CommentListInfo commentInfo;

    @Override
    public boolean checkIntent(Intent data) {
        // Missing extras default to 0 for type, id and list_type.
        commentType = data.getIntExtra("type", 0);
        targetId = data.getLongExtra("id", 0);
        listType = data.getIntExtra("list_type", 0);
        reviewState = data.getIntExtra("review_state", 2);
        return super.checkIntent(data);
    }

    @Override
    public void initView() {
        showTitleMessage("全部评论");
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        /* 加载评论 */
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        RecyclerUtil.createVerticalLinear(recyclerView, true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                new AsyncLoadHelper(self, recyclerView, false) {
                    @Override
                    public Object loadData() {
                        // Paging cursor: the tms of the last loaded comment, or 0 when the list is
                        // empty, which loads from the start.
                        CommentBean data = adapter.getLastData();
                        return CommentRepository.getInstance().loadCommentList(targetId, listType,
                                data == null ? 0 : data.tms, commentType);
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        // Appends the page to the rows already shown, unlike onDataBound, which
                        // replaces them.
                        adapter.addDataAndSetLoadMoreEnabled(recyclerView,
                                ((CommentListInfo) data).list);
                    }
                };
            }

            @Override
            public void onRefresh() {
                new AsyncLoadHelper(self, recyclerView, true) {
                    @Override
                    public Object loadData() {
                        return CommentRepository.getInstance()
                                .loadCommentList(targetId, listType, 0, commentType);
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        // Refresh reuses the full bind, so the title count and result are updated
                        // as well.
                        CommentListActivity.this.onDataBound(data);
                    }
                };
            }
        });

        // subType -1 matches none of PraiseClickListener's logging branches, and showMode 0 shows
        // plain comments with hot-reply previews.
        adapter = new CommentListAdapter(self, pageType, commentType, -1, targetId, 0, reviewState);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_comment_list);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return CommentRepository.getInstance().loadCommentList(targetId, listType, 0, commentType);
    }

    @Override
    public void onDataBound(Object data) {
        // The held info is replaced on every bind, so the bar callbacks below always change the
        // latest count.
        commentInfo = (CommentListInfo) data;

        // Example: listType 0 with 12 comments gives the title 全部评论(12).
        showTitleMessage(listType == 0 ? ("全部评论(" + commentInfo.commentNum + ")") :
                ("全部热评(" + commentInfo.commentNum + ")"));
        adapter.loadDataAndSetLoadMoreEnabled(recyclerView, commentInfo.list);

        /* 初始化底部评论框 */
        if (!LiveRoomStatus.isRestricted()) {
            // The bar is built only on the first bind; later refreshes keep it and the mUid it was
            // given then.
            if (presenter == null) {
                presenter = new CommentBar();
                presenter.bindToActivity(self, false, new CommentActionListener() {
                    @Override
                    public void onCommentSent(CommentBean data) {
                        // Removes the given comment and lowers the count by one; if fewer than 5
                        // items remain, e.g. 4, load-more is turned off, otherwise it is turned
                        // on.
                        adapter.removeItem(data);
                        if(adapter.getCount()<5) {
                            recyclerView.disableLoadMore();
                        }else {
                            recyclerView.enableLoadMore();
                        }
                        commentInfo.commentNum--;
                        showTitleMessage(listType == 0 ? ("全部评论(" + commentInfo.commentNum + ")") :
                                ("全部热评(" + commentInfo.commentNum + ")"));
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onCommentDeleted(CommentBean data) {
                        // On the all-comments list a comment whose commentId is 0 is inserted at
                        // the top locally and the count rises by one; every other case reloads the
                        // first page and rebinds through onDataBound.
                        if(listType == 0&&data.commentId==0){
                            adapter.addDataFirst(data);
                            commentInfo.commentNum++;
                            showTitleMessage(("全部评论(" + commentInfo.commentNum + ")"));
                        }else {
                            new HttpLoadHelper(self, false) {
                                @Override
                                public Object loadData() {
                                    return CommentRepository.getInstance()
                                            .loadCommentList(targetId, listType, 0, commentType);
                                }
                                @Override
                                public void loadOK(View root, Object data) {
                                    CommentListActivity.this.onDataBound(data);
                                }
                            };
                        }
                        setResult(RESULT_OK);
                    }
                }, commentInfo.mUid, commentType, -1, targetId, 0L, 0, false, 0, false, reviewState);
                adapter.setPresenter(presenter);
            }
        } else {
            // When restricted no bar is created and the empty layout is hidden.
            emptyLayout.setVisibility(View.GONE);
        }
        setResult(RESULT_OK);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once the bar exists, every touch is passed to it before normal dispatch.
        if (presenter != null) {
            presenter.onTouchOutside(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only request code 1 passes RESULT_OK on to this screen's caller.
        switch (requestCode) {
            case 1:
                setResult(RESULT_OK);
                break;
        }
    }

    @Override
    public void onClickBack(boolean isNavBack) {
        // Once the bar exists, back is handed to it instead of the default handling.
        if (presenter != null) {
            presenter.handleBackPress(self, true);
        } else {
            super.onClickBack(isNavBack);
        }
    }
}
