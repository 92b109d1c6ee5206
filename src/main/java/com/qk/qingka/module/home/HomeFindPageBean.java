/*
 * Holds one parsed find page, reading its banner list, feed list and type list from JSON.
 * checkNoData is true only when both the banner list and the feed list are null or empty; the type
 * list is not checked.
 */
package com.qk.qingka.module.home;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.BannerBean;
import com.qk.qingka.bean.TypeBean;

import org.json.JSONObject;

public class HomeFindPageBean extends BaseBean {

	public BaseList<BannerBean> bannerList;
	public BaseList<AudioBookBean> list;
	public BaseList<TypeBean> typeList;

	public void setShowRecommend(){
		
	}
	public boolean checkNoData() {
		return (bannerList == null || bannerList.isEmpty()) && (list == null || list.isEmpty());
	}

	@Override
	public void readJson(JSONObject jsonObject) {
		// Each list comes from its own key: banner_list, audio_book_list and type_list.
		this.bannerList = BannerBean.getBannerList(jsonObject, "banner_list");
		this.list = AudioBookBean.getList(jsonObject, "audio_book_list");
		this.typeList = TypeBean.getTypeList(jsonObject, "type_list");
	}
}
