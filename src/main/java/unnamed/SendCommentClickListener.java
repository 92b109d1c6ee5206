/*
 * Handles the send button: it checks login and album review, trims the typed text, and starts a
 * SendCommentTask with it, refusing empty text with a toast.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qk.qingka.main.activity.MyActivity;

public class SendCommentClickListener implements View.OnClickListener {
    public final CommentActionListener commentListener;
    public final MyActivity activity;
    public final int reviewState;
    /**
     * bind's replyCommentId. SendCommentTask uses it only when the bar has no reply target.
     */
    public final long parentId;
    public final int contentType;
    public final long contentId;
    public final CommentBar bar;

    public SendCommentClickListener(CommentBar commentBar, MyActivity activity, int reviewState, long replyCommentId, int contentType, long contentId, CommentActionListener commentListener) {
        this.bar = commentBar;
        this.activity = activity;
        this.reviewState = reviewState;
        this.parentId = replyCommentId;
        this.contentType = contentType;
        this.contentId = contentId;
        this.commentListener = commentListener;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkLoginWithView(v, null)) {
            return;
        }
        if (reviewState == 1) {
            ToastUtil.show("专辑审核中，暂时无法操作");
            return;
        }
        // Text that is empty after trimming triggers the "please enter content" toast instead of a
        // request.
        String content = AppUtils.trimText(bar.commentInput.getText().toString(), false);

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入内容");
            return;
        }
        // 执行发送任务
        new SendCommentTask(this, activity, "正在发布评论...", content);
    }

}
