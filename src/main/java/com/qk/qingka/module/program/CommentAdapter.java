/*
 * Binds comment rows, reply rows and a "more comments" row into one recycler list, choosing layout
 * and binding by CommentItem.type 1, 2 or 3. Comment and reply rows show avatar, badges, name,
 * relative time, text and a like counter. Taps go to onClickListener with an action code. The like
 * counter gets a PraiseClickListener that, with PraiseTask, reads the activity and contentId
 * through the static accessors. contentId, set through setContentId, goes into every like request
 * and its log parameters and stays 0 until set.
 */
package com.qk.qingka.module.program;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.view.ViewHelper;

import unnamed.ActivityRouter;
import unnamed.CommentItem;
import unnamed.MainLogic;
import unnamed.LiveRoomStatus;
import unnamed.MiscUtils;
import unnamed.TimeFormatter;

public class CommentAdapter extends RecyclerViewAdapter<CommentItem> {
    public long contentId = 0;

    public CommentAdapter(BaseActivity context) {
        super(context);
    }

    // Accessors used by PraiseClickListener and PraiseTask
    public static BaseActivity getContextActivity(CommentAdapter adapter) {
        return adapter.activity;
    }

    public static long getContentId(CommentAdapter adapter) {
        return adapter.contentId;
    }

    public static BaseActivity getParentActivity(CommentAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getBaseActivity(CommentAdapter adapter) {
        return adapter.activity;
    }

    public static String getLogTag(CommentAdapter adapter) {
        return adapter.TAG;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CommentItem item, final int position) {
        // Types 1 and 2 share one binding and type 3 is the more row; any other type binds nothing
        // here, though getItemViewLayoutId still gives it the comment layout.
        switch (item.type) {
            case 1:
            case 2:
                holder.setDescription(R.id.img_comment_head, item.comment.head);

                // The VIP state and icon fall back to false and null when the comment has no
                // anchor.
                ViewHelper.bindAvatar(item.comment.anchor != null && item.comment.anchor.vipStatus, item.comment.anchor != null ? item.comment.anchor.vipIcon : null, holder.findView(R.id.img_avatar_box));

                if (null == item.comment.anchor || TextUtils.isEmpty(item.comment.anchor.verifyIcon)) {
                    // INVISIBLE rather than GONE keeps the badge's space in the row when there is
                    // no verify icon.
                    holder.setVisible(R.id.img_verify, View.INVISIBLE);
                } else {
                    holder.setError(R.id.img_verify, item.comment.anchor.verifyIcon);
                    holder.setVisible(R.id.img_verify, View.VISIBLE);
                }
                holder.setClickListener(R.id.img_comment_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.openProfile(item.comment.uid);
                    }
                });
                holder.setTextValue(R.id.tv_nickname, item.comment.name);
                // The time is formatted against server time rather than the device clock.
                holder.setTextValue(R.id.tv_comment_time, TimeFormatter.formatTime(item.comment.releaseTms, MiscUtils.getServerTime()));
                TextView contentTV = (TextView) holder.findView(R.id.tv_comment_content);
                if (item.type == 1) {
                    contentTV.setText(item.comment.content);
                } else {
                    if (TextUtils.isEmpty(item.comment.replyName)) {
                        contentTV.setText(item.comment.content);
                    } else {
                        // Reply text becomes the two-character prefix, the replied-to name, a
                        // colon and the content. The span greys only the name; for example,
                        // replyName "Tom" colours characters 2 to 5.
                        SpannableString spannableString = new SpannableString("回复" + item.comment.replyName + "：" + item.comment.content);
                        spannableString.setSpan(new ForegroundColorSpan(0xff999999), 2, 2 + item.comment.replyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        contentTV.setText(spannableString);
                    }
                }
                holder.setClickListener(R.id.root_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restricted users get the dialog instead of action code 1; the long press
                        // below sends code 4 with no such check.
                        if (LiveRoomStatus.isRestricted()) {
                            LiveRoomStatus.showRestrictedDialog(activity);
                            return;
                        }
                        onClickListener(position, 1);
                    }
                });
                holder.setLongClickListener(R.id.root_item, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onClickListener(position, 4);
                        return true;
                    }
                });

                TextView praiseTV = ((TextView) holder.findView(R.id.tv_praise));
                praiseTV.setText(MainLogic.formatCount(item.comment.praiseNum));
                // The selected state and red colour mark a liked comment, grey an unliked one;
                // PraiseTask flips isPraise and refreshes the list, which redraws this.
                praiseTV.setSelected(item.comment.isPraise);
                if (item.comment.isPraise) {
                    praiseTV.setTextColor(0xffff4242);
                } else {
                    praiseTV.setTextColor(0xff999999);
                }
                // The listener holds this CommentItem, so PraiseTask changes the same object the
                // row was bound from.
                praiseTV.setOnClickListener(new PraiseClickListener(this, item));
                break;
            case 3:
                TextView moreTV = (TextView) holder.findView(R.id.tv_more_comment);
                // The more row shows only when item.position is above 3. A tap sends code 2 while
                // index is below position and code 3 otherwise; for example, index 3 with position
                // 5 gives 2.
                if (item.position > 3) {
                    moreTV.setText(item.content);
                    moreTV.setVisibility(View.VISIBLE);
                    moreTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.index < item.position) {
                                CommentAdapter.this.onClickListener(position, 2);
                            } else {
                                CommentAdapter.this.onClickListener(position, 3);
                            }
                        }
                    });
                } else {
                    moreTV.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public int getItemViewLayoutId(int position, CommentItem comment) {
        switch (comment.type) {
            case 3:
                return R.layout.item_more_comment;
            case 2:
                return R.layout.item_reply;
            default:
                return R.layout.item_comment;
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }
}
