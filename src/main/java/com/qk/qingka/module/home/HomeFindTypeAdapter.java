/*
 * Binds TypeBean entries to a single layout that shows an icon and a name. The shared itemMargin
 * is applied to each icon's left and right margins at bind time. Icon taps go to onClickListener
 * with the row position.
 */
package com.qk.qingka.module.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.TypeBean;

public class HomeFindTypeAdapter extends RecyclerViewAdapter<TypeBean> {

	public int itemMargin = 0;

	public HomeFindTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewLayoutId(int position, TypeBean bean) {
		return R.layout.item_home_find_type;
	}

	@Override
	public void convert(RecyclerViewHolder holder, TypeBean bean, final int position) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.findView(R.id.icon).getLayoutParams();
		// Applying the margin on every bind means a new value from setItemMargin shows up as rows
		// are rebound; requestLayout makes it take effect.
		layoutParams.leftMargin = layoutParams.rightMargin = itemMargin;
		holder.findView(R.id.icon).requestLayout();
		holder.loadImage(R.id.icon, bean.icon);
		holder.setTextValue(R.id.type_name, bean.name);
		holder.setClickListener(R.id.icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls onClickListener with the bound position and 0.
				onClickListener(position, 0);
			}
		});
	}

	public void setItemMargin(int itemMargin) {
		this.itemMargin = itemMargin;
	}
}
