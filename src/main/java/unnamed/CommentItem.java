/*
 * Holds one row of a comment list, tagged by type: 1 for a top-level comment, 2 for a reply kept
 * with its parent, 3 for a text row under a parent comment.
 */
package unnamed;

import com.qk.qingka.bean.CommentBean;

public class CommentItem {
    public CommentBean comment;
    public String content;
    public CommentBean parentComment;
    public int index;
    public int position;
    public int type;
    public boolean flagged;

    public CommentItem(CommentBean comment, int position) {
        this.comment = comment;
        this.type = 1;
        this.position = position;
    }

    public CommentItem(CommentBean parentComment, int position, int index, String content) {
        this.parentComment = parentComment;
        this.type = 3;
        // Stores the second argument in index and the third in position.
        this.index = position;
        this.position = index;
        this.content = content;
    }

    public CommentItem(CommentBean parentComment, CommentBean comment, int position) {
        this.parentComment = parentComment;
        this.type = 2;
        this.comment = comment;
        this.position = position;
    }
}
