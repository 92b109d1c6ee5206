/*
 * Fetches comment data for the current user. Each loader builds a URL from ApiUrls with
 * MyInfo.getUid(), lets CommonHttpManager.checkRC fill a fresh bean from it, then parses that
 * bean. Every method returns null when checkRC reports failure or when parsing throws
 * JSONException, so callers must treat null as failure. The shared instance is created lazily
 * under the class lock and keeps no state.
 */
package unnamed;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.bean.MainCommentBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.community.CommentListInfo;

import java.util.List;

import org.json.JSONException;

public class CommentRepository extends ComponentBase {

    public static CommentRepository instance;

    /**
     * The method is synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static CommentRepository getInstance() {
        if (instance == null) {
            instance = new CommentRepository();
        }
        return instance;
    }

    /**
     * Nothing is cached, so there is nothing to release.
     */
    @Override
    public void clean()    {
    }

    /**
     * Loads one page of top-level comments for item sid of the given type, starting at offset and
     * asking for size entries.
     */
    public  CommentListInfo loadCommentList(long sid, final int type, long offset, int size)
    {
        String path = ApiUrls.getCommentList(MyInfo.getUid(), type, sid, offset, size);
        CommentListInfo commentInfo = new CommentListInfo();
        if ( CommonHttpManager.checkRC(commentInfo, path, true) ) {

            try {
                // A JSON error is logged and null is returned; otherwise noData is set from the list.
                commentInfo.readData();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            List<CommentBean> commentBeanList = commentInfo.list;

            //没有评论
            commentInfo.setNoDate(commentBeanList == null || commentBeanList.size() == 0);
            return commentInfo;
        }
        return null;
    }

    /**
     * Follows the same flow as loadCommentList and differs only in the ApiUrls builder used for
     * the URL.
     */
    public  CommentListInfo loadReplyList(long sid, final int type, long offset, int size)
    {
        String path = ApiUrls.getCommentListV520(MyInfo.getUid(), type, sid, offset, size);
        CommentListInfo commentInfo = new CommentListInfo();
        if ( CommonHttpManager.checkRC(commentInfo, path, true) ) {

            try {
                commentInfo.readData();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            List<CommentBean> commentBeanList = commentInfo.list;

            //没有评论
            commentInfo.setNoDate(commentBeanList == null || commentBeanList.size() == 0);
            return commentInfo;
        }
        return null;
    }

    public  MainCommentBean loadMainComment(final int type, long sid)
    {
        String path = ApiUrls.getMainComment(MyInfo.getUid(), type, sid);
        MainCommentBean bean = new MainCommentBean();
        if ( CommonHttpManager.checkRC(bean, path, true) ) {
            try {
                // As in the list loaders, a parse error here returns null instead of a partial
                // bean.
                bean.readData(bean.getData().getJSONObject("main_comment"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return bean;
        }
        return null;
    }

    //回复
    public  CommentListInfo loadCommentPage(long cid, long offset, long size)
    {
        String path = ApiUrls.getSubCommentList(MyInfo.getUid(), cid, offset, size);
        CommentListInfo commentInfo = new CommentListInfo();
        if ( CommonHttpManager.checkRC(commentInfo, path, true) ) {

            try {
                commentInfo.readData();
                return commentInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    //回复 V520
    public  BaseList<CommentBean> loadCommentBeans(long cid, long offset, long size)
    {
        String path = ApiUrls.getSubCommentListV520(MyInfo.getUid(), cid, offset, size);
        BaseBean commentInfo = new BaseBean();
        if ( CommonHttpManager.checkRC(commentInfo, path, true) ) {
            // No JSONException is handled here, because parsing of the list array is left to
            // CommentBean.getCommentList.
            return CommentBean.getCommentList(commentInfo.getData(), "list");
        }
        return null;
    }

    /**
     * 发送评论
     * @param type
     *            图文类型
     * @param sid
     *            图文id
     * @param cid
     *            评论id
     * @param commentInfo
     *            评论内容
     * @return null 发送失败
     */
    public  CommentBean loadComment(final int type, final long sid, long cid, String commentInfo)
    {
        CommentBean bean = new CommentBean();
        String path = ApiUrls.releaseComment(MyInfo.getUid(), type, sid, cid, commentInfo);
        if ( CommonHttpManager.checkRC(bean, path, true) ) {
            try {
                bean.readJson(bean.getData().optJSONObject("comment"));
                // The cid argument is written after parsing, replacing any commentId the parse
                // set.
                bean.commentId = cid;
                return bean;
            } catch (JSONException e) {
                // A parse failure falls through to the final return null.
                e.printStackTrace();
            }
        }
        return null;
    }
}
