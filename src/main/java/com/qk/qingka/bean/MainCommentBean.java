/*
 * Holds counts and lists of hot and new comments for a content detail page, read from a nested
 * "main_comment" object. getInfo is the entry point: it builds the bean through the constructor,
 * which runs readJson.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容详情的评论信息
 */

public class MainCommentBean extends BaseBean {
    public int hotNum, newNum;
    public List<CommentBean> hotList, newList;

    /**
     * Leaves both counts at 0 and both lists null.
     */
    public MainCommentBean() {
    }

    /**
     * Callers must null-check the result: it is null when "main_comment" is missing, and also when
     * a JSONException from the lookup or from the constructor is caught and logged.
     */
    public static MainCommentBean getInfo(JSONObject jo) {
        if (jo.has("main_comment")) {
            try {
                return new MainCommentBean(jo.getJSONObject("main_comment"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void readJson(JSONObject jo) throws JSONException {
        hotNum = jo.optInt("hot_comment_num");
        hotList = CommentBean.getCommentList(jo, "hot_comment_list");
        newNum = jo.optInt("new_comment_num");
        newList = CommentBean.getCommentList(jo, "new_comment_list");
    }

    public MainCommentBean(JSONObject jo) throws JSONException {
        readJson(jo);
    }
}
