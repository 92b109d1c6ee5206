/*
 * Shows a bottom sheet listing the comments and replies for one piece of content. They are
 * flattened into one adapter list of top-level rows, reply rows and one expand/collapse row per
 * comment that has embedded replies. The first page comes from the CommentListInfo passed in the
 * arguments. Paging, expanding and reloading go through CommentRepository, using a timestamp taken
 * from an existing row as the cursor. Row taps are dispatched by action code: reply, fetch more
 * replies, collapse or re-expand locally, and long press for a permission-dependent menu. The
 * package-level static accessors let the input callback, menu listeners and HTTP task classes
 * reach private state and call back into publishing, input and deletion. commentInfo.commentNum is
 * adjusted in place on local inserts and deletes and is reported to the count listener on dismiss.
 */
package com.qk.qingka.module.program;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBottomSheetDialogFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.databinding.FragmentCommentDialogBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.community.CommentListInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.AppUtils;
import unnamed.AsyncLoadHelper;
import unnamed.CommentItem;
import unnamed.CommentRepository;
import unnamed.DialogHelper;
import unnamed.HttpLoadHelper;
import unnamed.ItemClickListener;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;
import unnamed.ShopDialogs;

public class CommentDialogFragment extends BaseBottomSheetDialogFragment {

    private final String TAG = "CommentDialogFragment";

    /**
     * Receives the final commentNum when the sheet is dismissed; see onDismiss.
     */
    public interface CommentCountListener {
        void onCountChanged(int commentCount);
    }

    private int contentType;
    private long contentId;
    private int listType;
    private XRecyclerView recyclerView;
    private CommentAdapter adapter;
    private TextView titleView, hintView;
    private CommentInputDialog inputDialog;
    /**
     * Current page data and running totals. commentNum is changed in place by publish and delete
     * and read by updateCommentCount. The whole object is replaced on login or reload.
     */
    private CommentListInfo commentInfo;
    private CommentCountListener countListener;
    /**
     * Reply rows hidden by a collapse tap, kept for all comments together and matched back to
     * their expander row by parentComment.id when it is expanded again.
     */
    private final ArrayList<CommentItem> collapsedItems = new ArrayList<>();
    private final CommentRepository service = CommentRepository.getInstance();

    /**
     * Packs the arguments under the same keys readArguments reads back; the list info goes in as a
     * Serializable.
     */
    public static CommentDialogFragment newInstance(int contentType, long contentId, int listType,
                                                     CommentListInfo commentListInfo) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putInt("content_type", contentType);
        args.putLong("id", contentId);
        args.putInt("list_type", listType);
        args.putSerializable("info", commentListInfo);
        fragment.setArguments(args);
        return fragment;
    }

    // 供同包的回调与任务类访问
    static int getContentType(CommentDialogFragment fragment) {
        return fragment.contentType;
    }

    static long getContentId(CommentDialogFragment fragment) {
        return fragment.contentId;
    }

    static BaseActivity getFragmentActivity(CommentDialogFragment fragment) {
        return fragment.activity;
    }

    static CommentInputDialog getInputDialog(CommentDialogFragment fragment) {
        return fragment.inputDialog;
    }

    static XRecyclerView getRecyclerView(CommentDialogFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * showInputDialog uses this value as the reply target id when it is given no comment;
     * CommentInputCallback resets it to 0 when the input dialog closes.
     */
    static void setPendingReplyId(CommentDialogFragment fragment, long replyId) {
        fragment.pendingReplyId = replyId;
    }

    static void invokePublishComment(CommentDialogFragment fragment, CommentBean comment,
                                     CommentBean replyTo, int position) {
        fragment.publishComment(comment, replyTo, position);
    }

    static void openReplyInput(CommentDialogFragment fragment, CommentBean comment, int position) {
        fragment.showInputDialog(comment, position);
    }

    static void deleteItem(CommentDialogFragment fragment, CommentItem item) {
        fragment.removeCommentItem(item);
    }

    public void setCountListener(CommentCountListener listener) {
        this.countListener = listener;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        contentType = arguments.getInt("content_type");
        contentId = arguments.getLong("id");
        listType = arguments.getInt("list_type");
        // If the cast fails, commentInfo stays null and load() then leaves the list empty.
        try {
            commentInfo = (CommentListInfo) arguments.getSerializable("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getRootView() {
        // binding is created here before initView runs, which looks views up through rootView.
        binding = FragmentCommentDialogBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private FragmentCommentDialogBinding binding;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText("评论");
        rootView.findViewById(R.id.tv_close).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dismiss();
            }
        });
        hintView = rootView.findViewById(R.id.tv_empty_hint);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        RecyclerUtil.createVerticalLinear(recyclerView, true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);

        // When the list is already at its top, the parent may intercept the drag so the sheet
        // itself can be pulled; otherwise the list keeps the gesture. Returning false lets the
        // RecyclerView still handle the event.
        recyclerView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                if (!recyclerView.canScrollVertically(-1)) {
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                } else {
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                new AsyncLoadHelper(activity, recyclerView, false) {
                    @Override
                    public Object loadData() {
                        // The paging cursor is a timestamp from the last row. Reply and expander
                        // rows carry their parent comment, so the parent's tms is used; a
                        // top-level row uses its own tms, or 0 when it has no comment.
                        CommentItem lastItem = adapter.getLastData();
                        return service.loadReplyList(contentId,
                                listType,
                                lastItem.parentComment == null
                                        ? (lastItem.comment == null ? 0L : lastItem.comment.tms)
                                        : lastItem.parentComment.tms,
                                contentType);
                    }

                    @Override
                    public void onDataReceived(Object o) {
                        CommentListInfo data = (CommentListInfo) o;
                        ArrayList<CommentItem> itemList = buildItems(data.list);
                        adapter.addDataAndSetLoadMoreEnabled(recyclerView, itemList);
                        updateCommentCount(data);
                    }
                };
            }
        });
        adapter = new CommentAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new ItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(int position, int action) {
                // Action 1 is a tap on a comment. Visitors are stopped by the tracking check;
                // anyone else sees the list scroll one row down and the reply input open for that
                // comment.
                if (action == 1) {
                    HashMap<String, String> trackMap = new HashMap<>();
                    trackMap.put("from", "滑动播放页_评论回复");
                    trackMap.put("content_id", contentId + "");
                    if (activity.checkVisitorWithTracking(null, null, null, trackMap)) {
                        return;
                    }

                    LogUtil.info(TAG, "ACTION_CLICK_COMMENT position " + position);
                    recyclerView.smoothScrollToPosition(position + 1);
                    CommentItem item = adapter.getItem(position);
                    CommentBean comment = item.comment;
                    showInputDialog(comment, position);
                } else if (action == 4) {
                    LogUtil.info(TAG, "ACTION_LONG_CLICK_COMMENT position " + position);
                    showCommentMenu(activity, adapter.getItem(position), position);
                } else if (action == 2) {
                    // Action 2 is a tap on an expander row. The next batch of replies is fetched
                    // after the timestamp of the row just above it, which is the last reply shown
                    // so far.
                    new HttpLoadHelper(activity, true) {
                        @Override
                        public Object loadData() {
                            return service.loadCommentBeans(contentId, adapter.getItem(position).parentComment.id, adapter.getItem(position - 1).comment.tms);
                        }

                        @Override
                        public void loadOK(View view, Object o) {
                            BaseList data = (BaseList) o;
                            if (data != null) {
                                CommentBean comment = adapter.getItem(position).parentComment;
                                // On the expander row, position holds the comment's total reply
                                // count and index holds the number shown so far. Example: total 5,
                                // shown 2, two fetched: index becomes 4 and 1 is left, so the
                                // label reads "展开1条回复". With none left it switches to the collapse
                                // label.
                                int subCommentCount = adapter.getItem(position).position;
                                int showCount = adapter.getItem(position).index + data.size();
                                adapter.getItem(position).index = showCount;
                                LogUtil.info(TAG, "ACTION_CLICK_EXPAND position:"
                                        + position + " text:" + adapter.getItem(position).content);
                                LogUtil.info(TAG, "ACTION_CLICK_EXPAND subCommentCount:"
                                        + subCommentCount + " showCount:" + showCount);
                                int childCount = subCommentCount - showCount;
                                String text = childCount > 0
                                        ? "展开" + childCount + "条回复"
                                        : "收起回复";
                                adapter.getItem(position).content = text;

                                // Inserting at position + i puts the fetched replies, in order,
                                // just above the expander row, which moves down by data.size().
                                for (int i = 0, size = data.size(); i < size; i++) {
                                    CommentItem commentItem = new CommentItem(comment, (CommentBean) data.get(i), subCommentCount);
                                    adapter.getDataList().add(position + i, commentItem);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    };
                } else if (action == 3) {
                    try {
                        // Action 3 toggles collapse on an expander row; flagged marks the row as
                        // currently collapsed.
                        if (!adapter.getItem(position).flagged) {
                            int firstVisible = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager()))
                                    .findFirstVisibleItemPosition();
                            // 相对屏幕顶部我所处的位置
                            int curTopinset = Math.max(position - firstVisible, 0);

                            LogUtil.info(TAG, "ACTION_CLICK_COLLAPSE " + position);
                            ArrayList<CommentItem> tempCollapseItems = new ArrayList<>();
                            // Walks upward from the row above the expander, gathering rows until
                            // it meets one with no parentComment, which is the top-level comment.
                            // Adding at index 0 keeps the gathered rows in list order for
                            // re-insertion.
                            for (int i = position - 1; i > 0; i--) {
                                if (adapter.getItem(i).parentComment == null) {
                                    LogUtil.info(TAG, "ACTION_CLICK_COLLAPSE " + (i));
                                    break;
                                } else {
                                    tempCollapseItems.add(0, adapter.getItem(i));
                                }
                            }
                            adapter.getItem(position).flagged = true;
                            adapter.getItem(position).content = "展开" + tempCollapseItems.size() + "条回复";
                            adapter.getDataList().removeAll(tempCollapseItems);
                            collapsedItems.addAll(tempCollapseItems);
                            adapter.notifyDataSetChanged();

                            // 滚动到折叠后该项所在的位置
                            if (firstVisible - tempCollapseItems.size() + curTopinset >= 0) {
                                recyclerView.scrollToPosition(
                                        firstVisible - tempCollapseItems.size() + curTopinset);
                            }
                        } else {
                            adapter.getItem(position).flagged = false;
                            adapter.getItem(position).content = "收起回复";
                            ArrayList<CommentItem> temp = new ArrayList<>();
                            // Re-expanding takes back every stashed row whose parent id matches
                            // this expander's and reinserts them in stash order directly above it;
                            // rows of other comments stay stashed.
                            for (int i = 0; i < collapsedItems.size(); i++) {
                                if (collapsedItems.get(i).parentComment.id ==
                                        adapter.getItem(position).parentComment.id) {
                                    temp.add(collapsedItems.get(i));
                                }
                            }
                            collapsedItems.removeAll(temp);
                            adapter.getDataList().addAll(position, temp);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        TextView publishHint = rootView.findViewById(R.id.tv_input);
        publishHint.setText("听了这么久，说点什么吧");
        publishHint.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("from", "滑动播放页_写评论");
                trackMap.put("content_id", contentId + "");
                if (activity.checkVisitorWithTracking(view, null, null, trackMap)) {
                    return;
                }

                // A null comment with position 0 opens input for a new top-level comment; parentId
                // then comes from pendingReplyId.
                showInputDialog(null, 0);
                inputDialog.show();
            }
        });
    }

    @Override
    public void load() {
        // Needs both the adapter built in initView and the list info from the arguments; if either
        // is missing, nothing is shown.
        if (adapter != null && commentInfo != null) {
            ArrayList<CommentItem> commentList = buildItems(commentInfo.list);
            adapter.setContentId(contentId);
            adapter.loadData(commentList);
            updateCommentCount(commentInfo);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void removeCommentItem(CommentItem item) {
        // type 1 is a top-level comment. Its row goes, along with every non-top-level row whose
        // parentComment is that same bean (compared by reference). commentNum drops by the number
        // of those rows, or by one when there are none.
        if (item.type == 1) {
            adapter.removeItem(item);
            ArrayList<CommentItem> replies = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).type != 1 && adapter.getItem(i).parentComment == item.comment) {
                    replies.add(adapter.getItem(i));
                }
            }
            if (replies.size() > 0) {
                adapter.getDataList().removeAll(replies);
                commentInfo.commentNum -= replies.size();
            } else {
                commentInfo.commentNum--;
            }
        } else if (item.type == 2) {
            adapter.removeItem(item);
            CommentBean parent = item.parentComment;
            int replyNum = parent.replyNum;
            if (replyNum == 1) {
                // 最后一条回复被删除时，同时移除该评论下的展开/收起项
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).parentComment == item.parentComment) {
                        adapter.removeItem(adapter.getItem(i));
                        break;
                    }
                }
            } else {
                parent.replyNum = replyNum - 1;
            }
            commentInfo.commentNum--;
        }
        adapter.notifyDataSetChanged();
        // With fewer than 5 rows left, paging is turned off; otherwise it is turned back on.
        if (adapter.getCount() < 5) {
            recyclerView.disableLoadMore();
        } else {
            recyclerView.enableLoadMore();
        }
        updateCommentCount(commentInfo);
    }

    /**
     * Flattens each comment into its top-level row, then one row per embedded reply, then an
     * expander row only when replies were embedded. Example: replyNum 5 with 2 embedded replies
     * yields four rows ending in "展开3条回复"; with all 5 embedded, the label is "收起回复".
     */
    private ArrayList<CommentItem> buildItems(List<CommentBean> commentList) {
        ArrayList<CommentItem> itemList = new ArrayList<>();
        for (CommentBean comment : commentList) {
            CommentItem item = new CommentItem(comment, comment.replyNum);
            itemList.add(item);

            int showCount = 0;
            if (comment.replyList != null && comment.replyList.size() > 0) {
                for (CommentBean reply : comment.replyList) {
                    item = new CommentItem(comment, reply, comment.replyNum);
                    showCount++;
                    itemList.add(item);
                }
                int childCount = comment.replyNum - showCount;
                String text = childCount > 0 ? "展开" + childCount + "条回复" : "收起回复";
                item = new CommentItem(comment, showCount, comment.replyNum, text);
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * The menu depends on the viewer. A superuser or the list owner (commentInfo.mUid) on a
     * top-level comment gets pin, reply and delete. Those same users on any other row, or the
     * comment's author, get reply and delete. Anyone else gets reply and report. The handled
     * action values follow the order of these entries.
     */
    public void showCommentMenu(BaseActivity activity, CommentItem item, int position) {
        LogUtil.info(TAG, "onClickComment comment.name "
                + item.comment.name + "| comment.id "
                + item.comment.id + "| comment.uid "
                + item.comment.uid);
        LogUtil.info(TAG, "onClickComment MyInfo.getUid:"
                + MyInfo.getUid()
                + " |mInfo.mUid:" + commentInfo.mUid
                + " checkSuper:" + MyInfo.checkSuper());
        // 自己的评论 或者 节目自己主持的节目
        if (MyInfo.checkSuper()
                || commentInfo.mUid == MyInfo.getUid()
                || item.comment.uid == MyInfo.getUid()) {
            // 顶层评论，且为超管或节目主持人
            if (item.type == 1 &&
                    (MyInfo.checkSuper() || commentInfo.mUid == MyInfo.getUid())) {
                DialogHelper.showListDialog(activity, true, 0,
                        Arrays.asList("置顶", "回复", "删除"), new OwnCommentMenuListener(this, activity, item, position)).show();
                // 其余情况只能回复或删除
            } else {
                DialogHelper.showListDialog(activity, true, 0,
                        Arrays.asList("回复", "删除"), new OtherCommentMenuListener(this, position, item, activity)).show();
            }
        } else {
            DialogHelper.showListDialog(activity, true, 0,
                    Arrays.asList("回复", "举报"), new ItemClickListener() {
                        @Override
                        public void onItemClick(int index, int action) {
                            HashMap<String, String> trackMap = new HashMap<>();
                            trackMap.put("content_id", contentId + "");

                            if (action == 0) {
                                trackMap.put("from", "滑动播放页_评论回复");
                                if (activity.checkVisitorWithTracking(null, null, null, trackMap)) {
                                    return;
                                }

                                recyclerView.smoothScrollToPosition(position + 1);
                                showInputDialog(item.comment, position);
                            } else if (action == 1) {
                                trackMap.put("from", "滑动播放页_评论举报");
                                if (activity.checkVisitorWithTracking(null, null, null, trackMap)) {
                                    return;
                                }

                                // Passes the content type, the same constant 4 that the package's
                                // ReportManager calls use, and the comment id.
                                ShopDialogs.showReportMenu(activity, contentType,
                                        4, item.comment.id);
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Reports the running total before the dialog is torn down; nothing is sent if the
        // argument info never loaded.
        if (countListener != null && commentInfo != null) {
            countListener.onCountChanged(commentInfo.commentNum);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVisitorMode();
    }

    @Override
    public void onLoginSuccess() {
        // After login, the list is rebuilt from the first page (cursor 0), replacing both
        // commentInfo and every row.
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return service.loadReplyList(contentId, listType, 0L, contentType);
            }

            @Override
            public void loadOK(View view, Object o) {
                commentInfo = (CommentListInfo) o;
                ArrayList<CommentItem> itemList = buildItems(commentInfo.list);
                adapter.loadData(itemList);
                updateCommentCount(commentInfo);
            }
        };
    }

    @SuppressLint("NotifyDataSetChanged")
    private void publishComment(CommentBean parent, CommentBean replyToComment, int position) {
        LogUtil.info(TAG, "publish " + (replyToComment == null ? "评论" : "回复 position " + position));
        if (replyToComment == null) {
            CommentItem item = new CommentItem(parent, 0);
            adapter.addDataFirst(item);
            recyclerView.smoothScrollToPosition(0);
            if (commentInfo != null) {
                commentInfo.commentNum += 1;
                updateCommentCount(commentInfo);
            }
        } else {
            try {
                CommentItem item = new CommentItem(replyToComment, parent, 0);
                // A reply to a bean whose commentId is 0 goes one row below the tapped position;
                // otherwise it takes the tapped position.
                int insertPos = replyToComment.commentId == 0 ? position + 1 : position;
                adapter.addDataPosition(insertPos, item);
                if (commentInfo != null) {
                    commentInfo.commentNum += 1;
                    updateCommentCount(commentInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new HttpLoadHelper(activity, false) {
                    @Override
                    public Object loadData() {
                        return service.loadReplyList(contentId, listType, 0L, contentType);
                    }

                    @Override
                    public void loadOK(View view, Object o) {
                        commentInfo = (CommentListInfo) o;
                        ArrayList<CommentItem> itemList = buildItems(commentInfo.list);
                        adapter.loadData(itemList);
                        updateCommentCount(commentInfo);
                    }
                };
            }
        }
    }

    private void updateCommentCount(CommentListInfo commentListInfo) {
        // A count of 0 shows the plain title and the empty hint; INVISIBLE rather than GONE keeps
        // the hint's space in the layout.
        if (commentListInfo.commentNum == 0) {
            titleView.setText("评论");
            hintView.setVisibility(android.view.View.VISIBLE);
        } else {
            titleView.setText("共" + AppUtils.formatCountWanCeil(commentListInfo.commentNum, "0") + "条评论");
            hintView.setVisibility(android.view.View.INVISIBLE);
        }
    }

    /**
     * Reply target id used by showInputDialog when it is given no comment.
     */
    private long pendingReplyId;

    private void showInputDialog(CommentBean comment, int position) {
        // Each call replaces inputDialog with a new dialog, so CommentPublishTask dismisses
        // whichever input is current.
        inputDialog = new CommentInputDialog(activity, true);
        LogUtil.info(TAG, "showInputDialog " + (comment != null ? comment.name + " " + comment.id : "comment is null") + " " + pendingReplyId);
        long parentId = comment != null ? comment.id : pendingReplyId;

        inputDialog.setInputListener(new CommentInputCallback(this, parentId, comment, position));
        inputDialog.setReplyTo(comment);
        inputDialog.show();
    }
}
