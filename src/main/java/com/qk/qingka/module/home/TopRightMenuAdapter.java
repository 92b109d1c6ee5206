/*
 * Fills the rows of a small icon-and-label menu from TopRightMenuInfo items, hiding the divider on
 * the last row through setLastLineGone.
 */
package com.qk.qingka.module.home;

import android.content.Context;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

public class TopRightMenuAdapter extends RecyclerViewAdapter<TopRightMenuInfo> {
	@Override
	public void convert(RecyclerViewHolder holder, TopRightMenuInfo bean, int position) {
		holder.setImageRes(R.id.image, bean.imageResId);
		holder.setTextValue(R.id.text, bean.textName);
		View view = holder.findView(R.id.divider);
		setLastLineGone(view, position);
	}
	
	@Override
	public int getItemViewLayoutId(int position, TopRightMenuInfo bean) {
		return R.layout.top_right_menu_item;
	}
	
	/**
	 * Passes a null Context to the base adapter. Being protected, this constructor can be used
	 * only by subclasses or by code in this package.
	 */
	protected TopRightMenuAdapter() {
		super((Context) null);
	}
}
