/*
 * Runs the program-page like request built by CollectClickListener. loadData submits the vote;
 * loadEnd clears the listener's loading flag on every outcome. On a true result, loadOK flips the
 * listener's program collect state, adjusts its count, refreshes the page, shows a toast, logs a
 * click and posts an "is_collect" EventBus event.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.bean.ProgramBean;

import org.greenrobot.eventbus.EventBus;
import unnamed.HttpLoadHelper;
import unnamed.ReportManager;
import unnamed.ToastUtil;

class CollectLoadTask extends HttpLoadHelper
{
	private final CollectClickListener listener;
	private final boolean collect;
	private final long id;

	public CollectLoadTask(CollectClickListener listener, BaseActivity activity, boolean dialog, boolean like, long id)
	{
		super(activity, dialog);
		this.listener = listener;
		this.collect = like;
		this.id = id;
	}

	@Override
	public Object loadData()
	{
		// collect is the state being requested; 2 and id are passed through as given.
		return ReportManager.getInstance().submitVote(collect, 2, id);
	}

	@Override
	public void loadEnd(View view, Object result)
	{
		listener.loading = false;
	}

	@Override
	public void loadOK(View view, Object result)
	{
		// A false result leaves the program, the count and the toast untouched.
		boolean b = (boolean) result;
		if (b)
		{
			ProgramBean info = listener.info.program;
			info.isCollect = !info.isCollect;
			// The count follows the new state: flipping to collected turns 10 into 11, and
			// un-collecting turns 11 back into 10.
			info.collectNum += !info.isCollect ? -1 : 1;
			ProgramPageActivity.updateCollectProgram(listener.activity, info);
			if (listener.info.program.isCollect)
			{
				ToastUtil.show("已添加到我喜欢的");
				ProgramPageActivity.logClickEvent(listener.activity, "program_player_click_like_btn", "status", "1");
			}
			else
			{
				ToastUtil.show("已取消喜欢");
				ProgramPageActivity.logClickEvent(listener.activity, "program_player_click_like_btn", "status", "0");
			}
			// Carries the program id and its new state so subscribers elsewhere can sync.
			EventBean bean = new EventBean("is_collect", null, listener.info.program.id, listener.info.program.isCollect);
			EventBus.getDefault().post(bean);
		}
	}
}
