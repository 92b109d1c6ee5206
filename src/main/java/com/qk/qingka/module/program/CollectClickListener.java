/*
 * Handles taps on a like button, using the constructor to choose the path: with an album page
 * activity set, it takes the album path; otherwise it takes the program path. Each path first runs
 * a login or visitor check and skips the tap while `loading` is true. It then sets `loading` and
 * starts a background task with the opposite of the current collect flag. That task clears
 * `loading` when it ends, so taps during a running request are dropped.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.qingka.bean.ContentBaseInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToastUtil;

/**
 * The collect button of the program page (built with a ProgramPageActivity and its page info) or of
 * the album page (built with a SpecialPageActivity).
 */
public class CollectClickListener implements View.OnClickListener
{
	/**
	 * Set only by the program-page constructor and null for album-page listeners.
	 */
	final ProgramPageActivity activity;
	final ProgramPageInfo info;
	/**
	 * Non-null only for album-page listeners, and onClick branches on it first.
	 */
	public final SpecialPageActivity pageActivity;
	/**
	 * Set while a collect request runs and cleared in CollectLoadTask.loadEnd / CollectTask.loadEnd,
	 * so repeated taps send one request.
	 */
	public boolean loading;

	public CollectClickListener(ProgramPageActivity activity, ProgramPageInfo info)
	{
		this.activity = activity;
		this.info = info;
		this.pageActivity = null;
	}

	public CollectClickListener(SpecialPageActivity activity)
	{
		this.activity = null;
		this.info = null;
		this.pageActivity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Album-page listeners never reach the code below, which would use the null activity.
		if (pageActivity != null)
		{
			onSpecialClick(v);
			return;
		}
		// A true result means the check took over the tap, so no request is sent.
		if (activity.checkLoginWithListener(v, null, null))
		{
			return;
		}
		if (loading)
		{
			return;
		}
		// Reads the page info the player manager holds now, not the info field. With no loaded
		// page the tap is ignored and loading stays false.
		ProgramPageInfo pageInfo = ProgramPageActivity.getPlayerManager(activity).pageInfo;
		if (pageInfo != null)
		{
			loading = true;
			long id = pageInfo.program.id;
			// Asks for the opposite state: isCollect false sends like = true.
			boolean like = !pageInfo.program.isCollect;
			// The task starts from its constructor, and its loadEnd resets loading.
			new CollectLoadTask(this, ProgramPageActivity.getActivityForOther(activity), false, like, id);
		}
	}

	private void onSpecialClick(View v)
	{
		Map<String, String> map = new HashMap<>();
		map.put("from", "专辑页_喜欢");
		try
		{
			// The id is best-effort tracking data: any exception while reading it just leaves
			// content_id out of the map.
			map.put("content_id", "" + ((ContentBaseInfo) SpecialPageActivity.getPageInfo(pageActivity).info).id);
		}
		catch (Exception e)
		{
		}
		if (pageActivity.checkVisitorWithTracking(v, null, null, map))
			return;
		// An album with reviewState 1 shows a toast and returns before loading is set, so later
		// taps are still handled.
		if (SpecialPageActivity.getPageInfo(pageActivity).info.reviewState == 1)
		{
			ToastUtil.show("专辑审核中，暂时无法操作");
			return;
		}
		if (loading)
			return;
		loading = true;

		final long id = SpecialPageActivity.getPageInfo(pageActivity).info.id;
		final boolean collect = !SpecialPageActivity.getPageInfo(pageActivity).info.isCollect;
		new CollectTask(this, SpecialPageActivity.getBaseActivity(pageActivity), false, collect, id);
	}
}
