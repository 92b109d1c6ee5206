/*
 * Posts a comment or answer in the background, then clears and closes the bar's input and reports
 * the outcome.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.CommentBean;

public class SendCommentTask extends HttpLoadHelper {
    public final String content;
    public final SendCommentClickListener listener;

    public SendCommentTask(SendCommentClickListener listener, BaseActivity activity, String title, String content) {
        super(activity, title);
        this.listener = listener;
        this.content = content;
    }

    @Override
    public Object loadData() {
        // A pending reply wins. For example, a target with id 42 becomes the parent; otherwise
        // bind's replyCommentId is used.
        long parentId = listener.bar.replyTarget != null ? listener.bar.replyTarget.id : listener.parentId; // 上一级评论
        return CommentRepository.getInstance().loadComment(listener.contentType, listener.contentId, parentId, content);
    }

    @Override
    public void loadOK(View v, Object result) {
        // Clearing the text first disables the send button, so hideInputPanel then also drops the
        // reply target.
        listener.bar.commentInput.setText("");
        listener.bar.hideInputPanel();
        // Type 5 only shows the answer toast. Other types also pass the result, cast to
        // CommentBean, to the listener's onCommentDeleted.
        if (listener.contentType == 5) {
            ToastUtil.show("发布回答成功");
        } else {
            ToastUtil.show("发布评论成功");
            if (listener.commentListener != null) {
                listener.commentListener.onCommentDeleted((CommentBean) result);
            }
        }
    }
}
