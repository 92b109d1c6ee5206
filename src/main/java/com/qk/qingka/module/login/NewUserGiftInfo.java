/*
 * Carries a new-user gift popup's uid, text, images and item list, on top of the shared BaseInfo
 * result fields.
 */
package com.qk.qingka.module.login;

import com.qk.lib.common.base.BaseInfo;
import com.qk.live.bean.LiveNewUserGiftBean;

import java.util.List;

public class NewUserGiftInfo extends BaseInfo {
	public long   uid;
	public String popup_icon_url;
	public String popup_des;
	public String popup_title;
	public String popup_pic_url;
	public List<LiveNewUserGiftBean.LiveNewUserItem> popup_item_list;
}
