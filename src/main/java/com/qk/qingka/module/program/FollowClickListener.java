/*
 * Toggles following of the current program's author after a login check. followState 0 or 1 passes
 * true, and 2 passes false. The two runnables, which share this listener, update the state and the
 * button afterwards.
 */
package com.qk.qingka.module.program;

import android.view.View;

import unnamed.MiscUtils;

class FollowClickListener implements View.OnClickListener
{
	final ProgramPageActivity activity;
	final ProgramPageInfo info;

	public FollowClickListener(ProgramPageActivity activity, ProgramPageInfo info)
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
		MiscUtils.toggleFollow(ProgramPageActivity.getActivityForMaterial(activity), info.program.uid, info.program.followState <= 1, 0,
				new FollowedRunnable(this), new UnfollowedRunnable(this), true);
	}

}
