/*
 * Holds one page of a comment thread parsed from JSON: the parent comment, its reply count, the
 * thread author's uid and one page of replies.
 */
package com.qk.qingka.module.community;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.CommentBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListInfo extends BaseBean {

    public CommentBean comment;

    public int commentNum;

    public List<CommentBean> list;

    public long mUid;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        // When the key is absent, comment stays null, and the activity then skips filling its
        // header; the opt calls below fall back to 0 for missing numbers.
        if (json.has("comment"))
            comment = new CommentBean(json.optJSONObject("comment"));
        mUid = json.optLong("author_uid");
        commentNum = json.optInt("comment_num");
        list = CommentBean.getCommentList(json, "list");
    }
}
