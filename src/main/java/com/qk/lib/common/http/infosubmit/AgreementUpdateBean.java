/*
 * Holds an agreement-update response: its text content and the links that appear inside that text,
 * both read from a JSON object when the bean is built.
 */
package com.qk.lib.common.http.infosubmit;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.ContentLinkBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 协议更新bean
 */
public class AgreementUpdateBean extends BaseBean {
    /**
     * 内容
     */
    public String content;
    /**
     * 内容里的链接列表
     */
    public List<ContentLinkBean> list;

    public AgreementUpdateBean(JSONObject obj) {
        readJson(obj);
    }

    @Override
    public void readJson(JSONObject json) {
        this.content = json.optString("content");
        // The link list is read only when content is non-empty, so with empty content list stays
        // null and callers must check for that.
        if (!TextUtils.isEmpty(content)) {
            this.list = ContentLinkBean.getList(json, "content_link_list");
        }
    }
}
