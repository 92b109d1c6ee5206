/*
 * Handles the three-item comment menu (pin, reply, delete) that showCommentMenu offers for the
 * first comment to super users and the content owner. childPosition picks the item, and each
 * action is refused with an "album under review" toast when reviewState is 1. Reply logs a
 * tracking event chosen by the bar's contentType and subType, then calls replyTo. Pin and delete
 * create tasks that read this callback's bean and bar.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.CommentBean;

public class CommentMenuCallback implements ItemClickListener {
    public final CommentBean bean;
    public final BaseActivity activity;
    public final int reviewState;
    public final CommentBar bar;

    public CommentMenuCallback(CommentBar commentBar, int reviewState, BaseActivity activity, CommentBean bean) {
        this.bar = commentBar;
        this.reviewState = reviewState;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        switch (childPosition) {
            case 0: // 置顶
                if (reviewState == 1) {
                    ToastUtil.show("专辑审核中，暂时无法操作");
                } else {
                    // TopCommentTask reads bean.id and bar.contentId from this callback.
                    new TopCommentTask(this, activity, "正在置顶...");
                }
                break;
            case 1: // 回复
                if (reviewState == 1) {
                    ToastUtil.show("专辑审核中，暂时无法操作");
                } else {
                    // The event is logged only after the review check has passed, unlike
                    // ReplyDeleteCallback.
                    if (bar.contentType == 2) {
                        if (bar.subType == 1) {
                            EventLogger.logEventWithParam("course_play_page_click_reply_comment_btn", "content_id", bar.contentId + "");
                        } else if (bar.subType == 2) {
                            EventLogger.logEventWithParam("book_play_page_click_reply_comment_btn", "content_id", bar.contentId + "");
                        }
                    } else if (bar.contentType == 3) {
                        if (bar.subType == 0) {
                            EventLogger.logEventWithParam("radio_album_introduct_click_reply_comment_btn", "content_id", bar.contentId + "");
                        } else if (bar.subType == 1) {
                            EventLogger.logEventWithParam("course_album_introduct_click_reply_comment_btn", "content_id", bar.contentId + "");
                        } else if (bar.subType == 2) {
                            EventLogger.logEventWithParam("book_album_introduct_click_reply_comment_btn", "content_id", bar.contentId + "");
                        }
                    }
                    bar.replyTo(bean);
                }
                break;
            case 2: // 删除
                if (reviewState == 1) {
                    ToastUtil.show("专辑审核中，暂时无法操作");
                } else {
                    // DeleteCommentTask reads bean.id and bar.contentId from this callback.
                    new DeleteCommentTask(this, activity, "正在删除...");
                }
                break;
        }
    }
}
