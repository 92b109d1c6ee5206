/*
 * Builds one system message from a JSON payload, together with the sender id, user id and
 * timestamp that the caller supplies. The raw JSON is kept through setDataStr. Each display field
 * is read with an opt getter, so a missing key leaves an empty string, zero or null instead of
 * throwing.
 */
package com.qk.qingka.im.sys;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.tcp.msg.MsgJumpBean;

import java.util.List;

import org.json.JSONObject;

import unnamed.LogUtil;

public class SysMsg extends BaseBean {

	public long sid;
	public long uid;
	public long tms;

	public String name;
	public String head;
	public String imageUrl;
	public int imageWidth;
	public int imageHeight;
	public String content;
	public List<MsgJumpBean> contentJumpList;
	public MsgJumpBean jump;
	public String tail;
	public long pushId;

	public SysMsg(long sid, long uid, long tms, JSONObject data) {
		this.sid = sid;
		this.uid = uid;
		this.tms = tms;
		setDataStr(data.toString());
		name = data.optString("name");
		head = data.optString("head");
		imageUrl = data.optString("image_url");
		imageWidth = data.optInt("image_width");
		imageHeight = data.optInt("image_height");
		content = data.optString("content");
		// The link list is parsed only when there is text content; otherwise contentJumpList stays
		// null.
		if (!TextUtils.isEmpty(content)) {
			contentJumpList = MsgJumpBean.getList(data, "content_link_list");
		}
		JSONObject jumpObject = data.optJSONObject("jump");
		LogUtil.info(TAG, "data : " + data);
		if (jumpObject != null) {
			jump = new MsgJumpBean(jumpObject);
		}
		tail = data.optString("tail");
		// pushId comes from the payload's own "sid" key, separate from the sid passed to the
		// constructor.
		pushId = data.optLong("sid");
	}
}
