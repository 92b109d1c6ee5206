package com.qk.qingka.module.program;

import android.view.View;

class CollectClickListener implements View.OnClickListener
{
	final ProgramPageActivity activity;
	final ProgramPageInfo info;
	/**
	 * Set while a collect request runs and cleared in CollectLoadTask.loadEnd, so repeated taps
	 * send one request.
	 */
	boolean loading;

	public CollectClickListener(ProgramPageActivity activity, ProgramPageInfo info)
	{
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.checkLoginWithListener(v, null, null))
		{
			return;
		}
		if (loading)
		{
			return;
		}
		loading = true;
		ProgramPageInfo pageInfo = ProgramPageActivity.getPlayerManager(activity).pageInfo;
		if (pageInfo != null)
		{
			long id = pageInfo.program.id;
			// The request asks for the opposite of the current collect state.
			boolean like = !pageInfo.program.isCollect;
			new CollectLoadTask(this, ProgramPageActivity.getActivityForOther(activity), false, like, id);
		}
	}


}
