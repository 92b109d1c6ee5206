/*
 * Binds the mixed items of the home find feed, choosing a layout for each item from bean.type: 1
 * live, 2 anchor, 3 playbill, 4 special, 5 theme playbill, 6 web. convert fills that layout's
 * views and attaches a row click that opens the item's destination and logs a click event with its
 * position, type, content id and source. Playbill rows (type 3) are counted as exposures each time
 * they are bound. The follow button goes through followAnchor, whose success callback marks the
 * anchor followed and rebinds every row. When the host activity is a LiveRoomActivity, clicks
 * leave the room first and log under a different event name.
 */
package com.qk.qingka.module.home;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.room.LiveRoomActivity;
import com.qk.qingka.R;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.AudioBookBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import unnamed.ActivityRouter;
import unnamed.AppUtils;
import unnamed.EventLogger;
import unnamed.ExposureManager;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.LogUtil;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;
import unnamed.StringConstants;

public class HomeFindHotAdapter extends RecyclerViewAdapter<AudioBookBean> {

	/**
	 * Shared height for the PlaybillItemView of type 3 and 4 rows: half the screen width minus
	 * 18dp. For example, a 1080 px wide screen at density 3 gives 540 - 54 = 486 px.
	 */
	public int itemHeight = ScreenUtil.screenWidth / 2 - ScreenUtil.dp2px(18);

	public HomeFindHotAdapter(BaseActivity activity) {
		super(activity);
	}

	@Override
	public int getItemViewLayoutId(int position, AudioBookBean bean) {
		// The layout is chosen only by the item's type; the position is ignored.
		switch (bean.type) {
			case 1:
				return R.layout.item_home_find_live;
			case 2:
				return R.layout.item_home_find_anchor;
			case 3:
				return R.layout.item_home_find_playbill;
			case 4:
				return R.layout.item_home_find_special;
			case 5:
				return R.layout.item_home_find_theme_playbill;
			case 6:
				return R.layout.item_home_find_web;
		}
		// Any type outside 1 to 6 gets 0 instead of a layout id.
		return 0;
	}

	public void loadDataJsonArray(JSONArray jsonArray) {
		// Parses the array into beans with AudioBookBean.getList and hands the whole list to
		// loadData.
		loadData(AudioBookBean.getList(jsonArray));
	}

	@Override
	public void convert(RecyclerViewHolder holder, final AudioBookBean item, final int position) {
		if (item.type == 1) {
			ImageUtil.loadHeadSized(holder.findView(R.id.image), item.live.cover, ScreenUtil.dp2px(10), 1);
			holder.setTextValue(R.id.name, item.live.name);
			holder.setTextValue(R.id.title, item.live.title);
			if (!TextUtils.isEmpty(item.live.tag)) {
				holder.setVisible(R.id.tag, View.VISIBLE);
				holder.setTextValue(R.id.tag, item.live.tag);
			} else {
				holder.setVisible(R.id.tag, View.GONE);
			}
			// The live_anim image's drawable must be an AnimationDrawable or this cast throws; the
			// animation is started on every bind of a live row.
			AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) holder.findView(R.id.live_anim)).getDrawable();
			animationDrawable.start();
		} else if (item.type == 2) {
			ImageUtil.loadSized(holder.findView(R.id.image), item.anchor.head, 3, 15, ScreenUtil.dp2px(8));
			holder.setDescription(R.id.head, item.anchor.head);
			holder.setVisible(R.id.live, item.anchor.is_live ? View.VISIBLE : View.GONE);
			holder.setTextValue(R.id.name, item.anchor.name);
			holder.setTextValue(R.id.summary, item.anchor.des);
			TextView followButton = (TextView) holder.findView(R.id.follow);
			// A follow_state of 1 shows an enabled, fully opaque follow button. A state of 2 or
			// more shows a dimmed, disabled followed button.
			if (item.anchor.follow_state == 1) {
				followButton.getBackground().setAlpha(0xff);
				followButton.setTextColor(0xffffffff);
				followButton.setText("+ 关注");
				followButton.setEnabled(true);
			} else if (item.anchor.follow_state >= 2) {
				followButton.getBackground().setAlpha(0x7f);
				followButton.setTextColor(0x80222222);
				followButton.setText("已关注");
				followButton.setEnabled(false);
			}
			followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<>();
					map.put("from", "首页发现_关注");
					// When the visitor check handles the tap and returns true, nothing else runs.
					if (activity.checkVisitorWithTracking(v, null, null, map)) {
						return;
					}
					// Only a state of 1 sends a follow request, so a tap after the success
					// callback has set the state to 2 does nothing.
					if (item.anchor.follow_state == 1) {
						followAnchor(item.anchor.uid, item.anchor);
						EventLogger.logEventWithParam("click_home_find_follow_btn", "anchor_id", String.valueOf(item.anchor.uid));
					}
				}
			});
		} else if (item.type == 3) {
			// addExposure reports whether this id/tms pair was newly added; uploadIfFull may then
			// send the collected batch.
			boolean add = ExposureManager.addExposure(item.program.id, item.tms);
			ExposureManager.uploadIfFull(activity);
			// The id, title and author are logged only in debug builds and only for newly added
			// exposures.
			if (BaseApplication.isDebugBuild() && add) {
				LogUtil.info(TAG, "add to upload list [id] " + item.program.id + " [title] " + item.program.title + " [作者] " + item.program.name);
			}
			PlaybillItemView itemView = ((PlaybillItemView) holder.findView(R.id.image));
			itemView.getLayoutParams().height = itemHeight;
			itemView.bind(item.program, true);
			holder.setTextValue(R.id.title, item.program.title);
			holder.setDescription(R.id.head, item.program.head);
			holder.setTextValue(R.id.name, item.program.name);
			holder.setVisible(R.id.live_state, item.program.isLive ? View.VISIBLE : View.GONE);
			ImageView imageView = (ImageView) holder.findView(R.id.playing_icon);
			// The icon animation is started for live programs and stopped otherwise, so a recycled
			// holder does not keep running an animation from an earlier live item.
			if (item.program.isLive) {
				AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
				animationDrawable.start();
			} else {
				AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
				animationDrawable.stop();
			}
		} else if (item.type == 4) {
			PlaybillItemView itemView = ((PlaybillItemView) holder.findView(R.id.image));
			itemView.getLayoutParams().height = itemHeight;
			itemView.bind(item.special, true);
			holder.setTextValue(R.id.title, item.special.title);
			holder.setDescription(R.id.head, item.special.head);
			holder.setTextValue(R.id.name, item.special.name);
			holder.setVisible(R.id.live_state, item.special.isLive ? View.VISIBLE : View.GONE);
			ImageView imageView = (ImageView) holder.findView(R.id.playing_icon);
			if (item.special.isLive) {
				AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
				animationDrawable.start();
			} else {
				AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
				animationDrawable.stop();
			}
		} else if (item.type == 5) {
			holder.setTitle(R.id.image, item.themePlaybill.cover);
			holder.setTextValue(R.id.title, item.themePlaybill.title);
			holder.setTextValue(R.id.num, AppUtils.formatCountWanCeil(item.themePlaybill.play_num, null));
		} else if (item.type == 6) {
			holder.setTitle(R.id.image, item.web.img_url);
		}
		// A fresh click listener is set on each bind, so it always captures this item and
		// position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.type == 1) {
					// Live rows with a uid of 0 or less do nothing and log nothing.
					if (item.live.uid > 0) {
						// Inside a live room, the target uid and source are stored on the room
						// activity before exitRoom, instead of opening a new room through
						// JumpHelper.
						if (activity instanceof LiveRoomActivity) {
							LiveRoomActivity roomActivity = (LiveRoomActivity) activity;
							roomActivity.changeRoomUid = item.live.uid;
							roomActivity.statsSource = "1";
							roomActivity.exitRoom();
						} else {
							JumpHelper.enterRoomSimple(activity, item.live.uid, "2");
						}
						Map<String, String> params = new HashMap<>();
						params.put("num", String.valueOf(position));
						params.put("type", "直播");
						params.put("content_id", String.valueOf(item.live.uid));
						params.put("from", item.from);
						// The event name depends on whether the host is a live room; the parameter
						// set matches the other branch.
						EventLogger.logEventWithParams((activity instanceof LiveRoomActivity) ? "end_live_click_recommend_content" : "click_find_hot_content", params);
					}
				} else {
					// Every non-live destination is opened after leaving the current room, when
					// there is one.
					if (activity instanceof LiveRoomActivity) {
						((LiveRoomActivity) activity).exitRoom();
					}
					// num and from are always logged. type and content_id are added by the
					// matching branch, so an anchor with a uid of 0 or less is logged without
					// them.
					Map<String, String> params = new HashMap<>();
					params.put("num", String.valueOf(position));
					params.put("from", item.from);
					if (item.type == 2) {
						if (item.anchor.uid > 0) {
							ActivityRouter.openProfile(item.anchor.uid);
							params.put("type", "主播");
							params.put("content_id", String.valueOf(item.anchor.uid));
						}
					} else if (item.type == 3) {
						// StringConstants.text is set before starting playback, which
						// playOrResumeProgram may read.
						StringConstants.text = "17";
						JumpHelper.playOrResumeProgram(activity, 7, 0, item.program, false, null);
						params.put("type", "电台节目");
						params.put("content_id", String.valueOf(item.program.id));
					} else if (item.type == 4) {
						JumpHelper.openSpecialPage(activity, item.special.id);
						params.put("type", "专辑");
						params.put("content_id", String.valueOf(item.special.id));
					} else if (item.type == 6) {
						item.web.jump(activity);
						params.put("type", "H5");
						params.put("content_id", String.valueOf(item.web.id));
					} else if (item.type == 5) {
						JumpHelper.openThemePlaybillPage(activity, item.themePlaybill.id);
						params.put("type", "主题播单");
						params.put("content_id", String.valueOf(item.themePlaybill.id));
					}
					EventLogger.logEventWithParams((activity instanceof LiveRoomActivity) ? "end_live_click_recommend_content" : "click_find_hot_content", params);
				}
			}
		});
	}

	/**
	 * Sends a follow request for uid through MiscUtils.toggleFollow. On success it sets the bean's
	 * follow_state to 2 and calls notifyDataSetChanged, so the button is rebound in its dimmed,
	 * disabled followed style.
	 */
	public final void followAnchor(final long uid, final AnchorBean anchor) {
		MiscUtils.toggleFollow(activity, uid, true, 0, new Runnable() {
			@Override
			public void run() {
				anchor.follow_state = 2;
				notifyDataSetChanged();
			}
		}, null, false);
	}
}
