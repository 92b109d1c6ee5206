/*
 * Binds CommentBean items into comment_item rows: avatar, badges, name, time, content, praise
 * button and, in comment mode, a hot-reply preview that opens the sub-list. Taps are handed to
 * ReplyClickListener and PraiseClickListener, which read the adapter's target fields and getters.
 * Menus appear only after a CommentBar is given through setPresenter, since those paths skip a
 * null presenter. All the getActivityFor getters return the same activity.
 */
package com.qk.qingka.module.community;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.ViewHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ActivityRouter;
import unnamed.CommentBar;
import unnamed.MainLogic;
import unnamed.JumpHelper;
import unnamed.TimeFormatter;

public class CommentListAdapter extends RecyclerViewAdapter<CommentBean> {
    public CommentBar presenter;
    public int pageType;
    /**
     * PraiseClickListener reads it: 3 and 2 pick which click event is logged; it is also passed to
     * the sub-list and the shop menu.
     */
    public int targetType;
    /**
     * For targetType 3, values 0, 1 and 2 pick the event name; -1, as CommentListActivity passes,
     * matches none.
     */
    public int subType;
    public long targetId;
    public int showMode;       /* 显示评论（0）或者回复（1）*/
    public int reviewState;

    public CommentListAdapter(MyActivity activity,int pageType, int targetType, int subType, long targetId, int showMode, int reviewState) {
        super(activity);
        this.targetType = targetType;
        this.targetId = targetId;
        this.showMode = showMode;
        this.pageType = pageType;
        this.subType = subType;
        this.reviewState = reviewState;
    }

    public void setPresenter(CommentBar presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewLayoutId(int viewType, CommentBean comment) {
        return R.layout.comment_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CommentBean comment, int position) {
        holder.setDescription(R.id.head, comment.head);
        // The VIP badge is off when the comment has no anchor.
        ViewHelper.bindAvatar(comment.anchor != null && comment.anchor.vipStatus, comment.anchor != null ? comment.anchor.vipIcon : null, holder.findView(R.id.vipicon));
        // The verify badge shows only when the anchor has a non-empty verifyIcon; otherwise it is
        // hidden so a recycled row doesn't keep an old badge.
        if(comment.anchor!=null && !TextUtils.isEmpty(comment.anchor.verifyIcon)){
            holder.setVisible(R.id.tooltip, View.VISIBLE);
            holder.setError(R.id.tooltip,comment.anchor.verifyIcon);
        }else {
            holder.setVisible(R.id.tooltip, View.GONE);
        }
        holder.setClickListener(R.id.head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRouter.openProfile(comment.uid);
            }
        });

        holder.setTextValue(R.id.username, comment.name);

        holder.setTextValue(R.id.tms, TimeFormatter.formatTime(comment.releaseTms, 0));

        TextView contentView = (TextView) holder.findView(R.id.content);
        if (showMode == 0) {
            contentView.setText(comment.content);
        } else {
            // Reply mode prefixes the reply target's name only when one is present.
            if (TextUtils.isEmpty(comment.replyName)) {
                contentView.setText(comment.content);
            } else {
                // Example: replyName "abc" and content "hi" give "回复abc：hi"; since "回复" is two
                // characters the span covers 2 to 5, greying only the name.
                SpannableString spStr = new SpannableString("回复" + comment.replyName + "：" + comment.content);
                spStr.setSpan(new ForegroundColorSpan(0xFF999999), 2, 2 + comment.replyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                contentView.setText(spStr);
            }
        }

        // A new listener per bind ties the tap to this row's comment.
        holder.setClickListener(R.id.operation, new ReplyClickListener(this, comment));

        TextView praiseButton = (TextView) holder.findView(R.id.praise);
        praiseButton.setText(MainLogic.formatCount(comment.praiseNum));
        praiseButton.setSelected(comment.isPraise);
        // A fresh PraiseClickListener per bind means its loading flag belongs to this binding and
        // is not shared across rebinds.
        praiseButton.setOnClickListener(new PraiseClickListener(this, comment));

        RelativeLayout hotReplyLayout = (RelativeLayout) holder.findView(R.id.hot_reply_layout);
        // The preview shows only in comment mode with replyNum above 0; visibility is set both
        // ways so recycled rows are reset.
        if (showMode == 0 && comment.replyNum > 0) {

            holder.setDescription(R.id.replyhead, comment.hotReplyHead);
            // This badge uses the same anchor verifyIcon as the main badge.
            if(comment.anchor!=null && !TextUtils.isEmpty(comment.anchor.verifyIcon)){
                holder.setVisible(R.id.replyicon, View.VISIBLE);
                holder.setTooltip(R.id.replyicon, comment.anchor.verifyIcon);
            }else {
                holder.setVisible(R.id.replyicon, View.GONE);
            }
            holder.setTextValue(R.id.replyusername, comment.hotReplyName);

            holder.setTextValue(R.id.replycontent, comment.hotReplyContent);

            holder.setTextValue(R.id.replycount, MainLogic.formatCount(comment.replyNum) + "条回复");

            holder.setTextValue(R.id.replypraisecount, MainLogic.formatCount(comment.hotReplyPraiseNum));

            hotReplyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the reply sub-list for this comment's id, passing the page type,
                    // target and review state.
                    JumpHelper.openCommentSubList(getActivityForReply(), getPageType(), targetType, targetId, comment.id, getReviewState());
                }
            });

            hotReplyLayout.setVisibility(View.VISIBLE);
        } else {
            hotReplyLayout.setVisibility(View.GONE);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType {
    }


    public BaseActivity getActivityForDelete() {
        return activity;
    }

    public CommentBar getPresenter() {
        return presenter;
    }

    public BaseActivity getActivityForLogin() {
        return activity;
    }

    public BaseActivity getActivityForFollow() {
        return activity;
    }

    public int getPageType() {
        return pageType;
    }

    public int getShowMode() {
        return showMode;
    }

    public BaseActivity getActivityForReply() {
        return activity;
    }


    public int getReviewState() {
        return reviewState;
    }
    public int getSubType() {
        return subType;
    }

    public BaseActivity getActivityForLike() {
        return activity;
    }

    public BaseActivity getActivityForVip() {
        return activity;
    }

    public BaseActivity getActivityForCount() {
        return activity;
    }

    public BaseActivity getActivityForPraiseCheck() {
        return activity;
    }

}
