/*
 * Binds programs into grid cells (cover, title, author), and a tap on a cell starts playback of
 * that program through JumpHelper.
 */
package com.qk.qingka.module.home;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;

import unnamed.JumpHelper;

public class HomeYoungAdapter extends RecyclerViewAdapter<ProgramBean> {
	public HomeYoungAdapter(BaseActivity activity) {
		super(activity);
	}
	
	@Override
	public void convert(RecyclerViewHolder holder, final ProgramBean programBean, int position) {
		holder.setTitle(R.id.cover, programBean.cover);
		holder.setTextValue(R.id.title, programBean.title);
		holder.setTextValue(R.id.author_name, programBean.name);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captures the bean of this bind, so a recycled cell always plays the program it
				// currently shows.
				JumpHelper.playProgram(activity, programBean, true);
			}
		});
	}
	
	@Override
	public int getItemViewLayoutId(int position, ProgramBean programBean) {
		return R.layout.item_young_program;
	}
}
