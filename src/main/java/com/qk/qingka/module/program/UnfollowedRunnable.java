/*
 * Unfollowed callback for FollowClickListener. Setting followState to 1 makes the next tap pass
 * true, and the button shows unfollowed. Unlike the followed path, it reports no event.
 */
package com.qk.qingka.module.program;

import com.qk.qingka.view.ViewHelper;

class UnfollowedRunnable implements Runnable
{
	private final FollowClickListener listener;

	public UnfollowedRunnable(FollowClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.info.program.followState = 1;
		ViewHelper.updateFollowButton(ProgramPageActivity.getFollowButton(listener.activity), false);
	}
}
