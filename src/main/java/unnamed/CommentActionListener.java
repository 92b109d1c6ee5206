/*
 * Callbacks reporting that a comment was sent or deleted.
 */
package unnamed;

import com.qk.qingka.bean.CommentBean;

public interface CommentActionListener {
    void onCommentSent(CommentBean commentBean);
    void onCommentDeleted(CommentBean commentBean);
}
