/*
 * Followed callback for FollowClickListener. Setting followState to 2 makes the next tap pass
 * false. The callback also shows the followed button and reports a click.
 */
package com.qk.qingka.module.program;

import com.qk.qingka.view.ViewHelper;

class FollowedRunnable implements Runnable
{
	private final FollowClickListener listener;

	public FollowedRunnable(FollowClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.info.program.followState = 2;
		ViewHelper.updateFollowButton(ProgramPageActivity.getFollowButton(listener.activity), true);
		ProgramPageActivity.reportClick(listener.activity, "program_player_click_follow_btn");
	}
}
