/*
 * Builds the comment feature's requests, with no state kept between calls. Each method hands
 * ApiRequests.send a path, followed by parameter names, each with its value. The content is always
 * sent as "id" and, where needed, its kind as "type". The paging cursor goes under "tms". The v520
 * methods take the same arguments as their plain counterparts and differ only in the path prefix.
 */
package unnamed;

/**
 * The comment API calls (CommentRepository): each posts to its path with ApiRequests.send and
 * gives back the answer text.
 */
public class ApiUrls {

    /**
     * 评论列表：listType 0 最新、1 热门；cursor 为上一页最后一条的 tms，0 为第一页
     */
    public static String getCommentList(long uid, long listType, long contentId, long cursor, long contentType) {
        // listType, contentType and cursor are passed through unchecked, so a caller must keep
        // them within the meanings given above.
        return ApiRequests.send("comment/get_comment_list", "uid", uid, "list_type", listType, "id", contentId, "tms", cursor, "type", contentType);
    }

    /**
     * 评论列表（每条带前几条回复）
     */
    public static String getCommentListV520(long uid, long listType, long contentId, long cursor, long contentType) {
        return ApiRequests.send("comment/v520/get_comment_list", "uid", uid, "list_type", listType, "id", contentId, "tms", cursor, "type", contentType);
    }

    /**
     * 热门与最新评论
     */
    public static String getMainComment(long uid, long contentType, long contentId) {
        return ApiRequests.send("comment/get_main_comment", "uid", uid, "type", contentType, "id", contentId);
    }

    /**
     * 一条评论的回复：contentId 所属内容，commentId 评论，cursor 上一页最后一条的 tms
     */
    public static String getSubCommentList(long uid, long contentId, long commentId, long cursor) {
        return ApiRequests.send("comment/get_sub_comment_list", "uid", uid, "id", contentId, "comment_id", commentId, "tms", cursor);
    }

    /**
     * Same parameters and names as getSubCommentList, but posts to the v520 path.
     */
    public static String getSubCommentListV520(long uid, long contentId, long commentId, long cursor) {
        return ApiRequests.send("comment/v520/get_sub_comment_list", "uid", uid, "id", contentId, "comment_id", commentId, "tms", cursor);
    }

    /**
     * 发表评论；parentId 为回复的评论 id，0 为直接评论
     */
    public static String releaseComment(long uid, long contentType, long contentId, long parentId, String content) {
        // parentId goes out under the name "comment_id", the same name getSubCommentList uses for
        // the comment whose replies it reads.
        return ApiRequests.send("comment/release_comment", "uid", uid, "type", contentType, "id", contentId, "comment_id", parentId, "content", content);
    }
}
