/*
 * Models one comment parsed from JSON: counts, praise state, an optional hot reply flattened into
 * the hotReply fields, nested replies and an optional anchor. getCommentList turns an array under
 * a key into a list, and readJson reuses it for reply_list, so replies are parsed recursively with
 * the same rules. Entries that throw JSONException are skipped instead of failing the whole list.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentBean extends BaseBean {

    public long id;
    public long uid;
    public String name;
    public String head;
    public int followState;
    public String content;
    public long releaseTms;
    public int praiseNum;
    public boolean isPraise;
    public int replyNum;
    public long tms;
    public String replyName;

    //热门评论
    public String hotReplyContent;
    public String hotReplyName;
    public String hotReplyHead;
    public int hotReplyPraiseNum;

    //二级评论
    public ArrayList<CommentBean> replyList;

    //主播集锦增加的字段
    public AnchorBean anchor;
    //主播集锦-评论id
    public long commentId;

    public CommentBean() {
    }

    public static BaseList<CommentBean> getCommentList(JSONObject jsonObject, String key) {
        BaseList<CommentBean> list = new BaseList<>();
        JSONArray array = jsonObject.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(new CommentBean(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public CommentBean(JSONObject o) throws JSONException {
        readJson(o);
    }

    @Override
    public void readJson(JSONObject o) throws JSONException {
        // id is required: a missing or non-numeric id throws, which makes getCommentList drop this
        // comment.
        id = o.getLong("id");
        uid = o.optLong("uid");
        name = o.optString("name");
        head = o.optString("head");
        followState = o.optInt("follow_state");
        content = o.optString("content");
        replyName = o.optString("reply_name");

        releaseTms = o.optLong("release_tms");
        praiseNum = o.optInt("praise_num");
        isPraise = o.optBoolean("is_praise");
        replyNum = o.optInt("reply_num");

        // Without hot_reply the four hotReply fields stay at their defaults, null strings and a
        // zero count.
        JSONObject hotJSON = o.optJSONObject("hot_reply");
        if (hotJSON != null) {
            hotReplyName = hotJSON.optString("name");
            hotReplyHead = hotJSON.optString("head");
            hotReplyContent = hotJSON.optString("content");
            hotReplyPraiseNum = hotJSON.optInt("praise_num");
        }

        // Never null: an absent reply_list gives an empty list, and each reply is itself a
        // CommentBean whose own reply_list is read the same way.
        replyList = getCommentList(o, "reply_list");
        tms = o.optLong("tms");

        //主播集锦增加的字段，解析失败不影响其它字段
        try {
            // has() keeps an absent key away from getJSONObject; a present non-object value
            // throws, is caught below and leaves anchor null.
            if (o.has("anchor")) {
                anchor = new AnchorBean(o.getJSONObject("anchor"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
