/*
 * Holds one menu row's drawable resource id and label for TopRightMenuAdapter.
 */
package com.qk.qingka.module.home;

import com.qk.lib.common.base.BaseBean;

public class TopRightMenuInfo extends BaseBean {
	
	public int imageResId;
	public String textName;
	
	public TopRightMenuInfo(int imageResId, String textName) {
		this.imageResId = imageResId;
		this.textName = textName;
	}
}
