/*
 * Handles the two-item comment menu (reply, delete) shown to super users, the content owner or the
 * comment's author when the three-item menu does not apply. childPosition 0 logs a reply event
 * chosen by the bar's contentType and subType, then calls replyTo; position 1 starts
 * ReplyDeleteTask. Both are refused with a toast when reviewState is 1.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.CommentBean;

public class ReplyDeleteCallback implements ItemClickListener {
    public final CommentBean bean;
    public final BaseActivity activity;
    public final int reviewState;
    public final CommentBar bar;

    public ReplyDeleteCallback(CommentBar commentBar, int reviewState, CommentBean bean, BaseActivity activity) {
        this.bar = commentBar;
        this.reviewState = reviewState;
        this.bean = bean;
        this.activity = activity;
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        switch (childPosition) {
            case 0: // 回复
                // The event is logged before the review check, so it is recorded even when the
                // reply is then refused.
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
                if (reviewState == 1) {
                    ToastUtil.show("专辑审核中，暂时无法操作");
                } else {
                    bar.replyTo(bean);
                }
                break;
            case 1: // 删除
                if (reviewState == 1) {
                    ToastUtil.show("专辑审核中，暂时无法操作");
                } else {
                    // The task reads bean.id and bar.contentId from this callback.
                    new ReplyDeleteTask(this, activity, "正在删除...");
                }
                break;
        }
    }
}
