/*
 * Binds each MeItem to a row of the list: a title, then either a subtitle text or an icon, a red
 * dot, and a count badge.
 */
package com.qk.qingka.module.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

import unnamed.MeItem;

public class MeAdapter extends RecyclerViewAdapter<MeItem> {

	public MeAdapter(BaseActivity self) {
		super(self);
	}

	@Override
	public int getItemViewLayoutId(int viewType, MeItem item) {
		return R.layout.fragment_me_item;
	}

	@Override
	public void convert(RecyclerViewHolder helper, MeItem item, int position) {
		// displayName is shown when non-empty; otherwise title is used.
		helper.setTextValue(R.id.title, TextUtils.isEmpty(item.displayName) ? item.title : item.displayName);
		// A non-empty iconUrl is shown as subtitle text and hides the icon; otherwise iconRes
		// becomes the icon's background. Both branches set both views because rows are reused.
		if (!TextUtils.isEmpty(item.iconUrl)) {
			helper.setVisible(R.id.subTitle, View.VISIBLE);
			helper.setSubtitle(R.id.subTitle, item.iconUrl);
			helper.setVisible(R.id.ivIcon, View.GONE);
		} else {
			helper.setVisible(R.id.subTitle, View.GONE);
			helper.setBackground(R.id.ivIcon, item.iconRes);
			helper.setVisible(R.id.ivIcon, View.VISIBLE);
		}
		helper.setVisible(R.id.point, item.redPoint ? View.VISIBLE : View.GONE);
		TextView tipText = (TextView) helper.findView(R.id.tip_text);
		if (item.newCount > 0) {
			tipText.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			// Counts above 99 are capped: 150 shows "99+", while 12 shows "12". Zero or a negative
			// count hides the badge.
			if (item.newCount > 99) {
				builder.append("99+");
			} else {
				builder.append(item.newCount);
			}
			tipText.setText(builder.toString());
		} else {
			tipText.setVisibility(View.GONE);
		}
	}
}
