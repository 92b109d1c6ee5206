/*
 * Shows the live-room entrance effects: an on/off switch that shows or hides the body, the chosen
 * effect's name, a gold count, a grid of effects three per row, and a prompt. All state lives in
 * the shared UserInfoRepository singleton. buildParams returns its loadEffects result, but
 * onRefreshData ignores its argument and reads the repository's fields. Choosing an owned effect
 * or flipping the switch calls updateEffect on a pool thread, then updates views on the UI thread.
 * itemViews gathers every bound selection marker, tagged with its effect, so those handlers can
 * hide or show markers later.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventLogger;
import unnamed.ConfirmDialog;
import unnamed.TimeFormatter;
import unnamed.DebugConfig;
import unnamed.ImageLoader2;
import unnamed.LiveEffectItem;
import unnamed.ScreenUtil;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserInfoRepository;
import unnamed.MyInfo;
import unnamed.WebRouter;
import unnamed.UpdateChecker;

/**
 * 直播间进场效果
 * 
 */
public class LiveEffectActivity extends MyActivity {

	/**
	 * Side length in px of one grid cell. It is set in initLayoutSize and used in bindEffectItem
	 * as both the cell height and the icon size.
	 */
	private int itemSize;

	private View switchView;
	private View bodyView;

	private TextView effectText;
	private TextView goldText;
	private LinearLayout itemContainer;
	private List<View> itemViews;
	private TextView promptText;

	/**
	 * Shared singleton. Its effects, selectedType, effectEnabled, gold and stealthPending fields
	 * are read here, and some of them are written here.
	 */
	private UserInfoRepository effectState = UserInfoRepository.getInstance();
	private final int defaultType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_live_effect);
	}

	@Override
	protected Object buildParams() {
		return effectState.loadEffects();
	}

	@Override
	protected void initLayoutSize() {
		// Three cells share the screen width minus 40dp. For example, a 1080px screen where
		// dp2px(40) returns 120 gives (1080 - 120) / 3 = 320.
		itemSize = (ScreenUtil.screenWidth - ScreenUtil.dp2px(40)) / 3;
	}

	@Override
	protected void onRefreshData(Object result) {
		// updateSwitch also logs an on or off event, so each refresh logs one.
		updateSwitch(effectState.effectEnabled);
		// A selectedType of 0 means no effect is chosen. If it is nonzero but no loaded effect has
		// that type, the text keeps its previous value.
		if (effectState.selectedType != 0) {
			for (LiveEffectItem item : effectState.effects) {
				if (item.type == effectState.selectedType) {
					effectText.setText(item.name);
					break;
				}
			}
		} else {
			effectText.setText("无");
		}
		goldText.setText(Integer.toString(effectState.gold));

		// 把特效列表排成3列布局
		itemViews = new ArrayList<View>();
		int size = effectState.effects.size();
		// Row count is rounded up. For 7 effects: 7 / 3 = 2, the remainder 1 adds a row, so 3
		// rows.
		int count = size / 3;
		if (size % 3 > 0) {
			count++;
		}
		// Clears rows from an earlier load so a reload does not append a second grid.
		if (itemContainer.getChildCount() > 0) {
			itemContainer.removeAllViews();
		}
		for (int i = 0; i < count; i++) {
			View parent = View.inflate(activity, R.layout.item_live_enter_effect, null);

			// remove(0) consumes the repository list, so it is empty after the loop. The first
			// slot needs no size check because the rounded-up row count leaves at least one item
			// for every row.
			bindEffectItem(effectState.effects.remove(0), //
					parent.findViewById(R.id.v_icon_1), //
					(SimpleDraweeView) parent.findViewById(R.id.iv_icon_1), //
					parent.findViewById(R.id.v_icon_top_1), //
					parent.findViewById(R.id.v_select_1), //
					(TextView) parent.findViewById(R.id.tv_name_1), //
					(TextView) parent.findViewById(R.id.tv_info_1));

			if (effectState.effects.size() > 0) {
				bindEffectItem(effectState.effects.remove(0), //
						parent.findViewById(R.id.v_icon_2), //
						(SimpleDraweeView) parent.findViewById(R.id.iv_icon_2), //
						parent.findViewById(R.id.v_icon_top_2), //
						parent.findViewById(R.id.v_select_2), //
						(TextView) parent.findViewById(R.id.tv_name_2), //
						(TextView) parent.findViewById(R.id.tv_info_2));
			} else {
				// INVISIBLE keeps the empty slot's layout space, unlike GONE.
				parent.findViewById(R.id.v_2).setVisibility(View.INVISIBLE);
			}
			if (effectState.effects.size() > 0) {
				bindEffectItem(effectState.effects.remove(0), //
						parent.findViewById(R.id.v_icon_3), //
						(SimpleDraweeView) parent.findViewById(R.id.iv_icon_3), //
						parent.findViewById(R.id.v_icon_top_3), //
						parent.findViewById(R.id.v_select_3), //
						(TextView) parent.findViewById(R.id.tv_name_3), //
						(TextView) parent.findViewById(R.id.tv_info_3));
			} else {
				parent.findViewById(R.id.v_3).setVisibility(View.INVISIBLE);
			}
			itemContainer.addView(parent);
		}
		promptText.setText(effectState.promptText);
	}

	/**
	 * Sets the cell height and registers the marker, tagged with its effect, in itemViews. It then
	 * loads a round icon with a 5dp corner and sets the overlay, marker and info text by state: 0
	 * not owned, 1 owned, 2 expired. Any other state returns before the info text is set.
	 */
	private void bindEffectItem(final LiveEffectItem effect, View v, SimpleDraweeView iconView, View topView, final View selectView, TextView name, TextView info) {
		v.getLayoutParams().height = itemSize;
		// Runs before the state switch, so markers of unowned and expired items are also in
		// itemViews. toggleEffect can show any of them whose type matches selectedType.
		itemViews.add(selectView);
		selectView.setTag(effect);

		ImageLoader2.loadRound(iconView, effect.iconUrl, itemSize, itemSize, ScreenUtil.dp2px(5));
		name.setText(effect.name);
		String infoText;
		switch (effect.state) {
			case 0:
				// 未获取
				topView.setVisibility(View.VISIBLE);
				selectView.setVisibility(View.GONE);
				infoText = "未获取";
				break;
			case 1:
				// 已获取，仅当前选中的特效显示选中标记
				topView.setVisibility(View.GONE);
				// Only owned items get a click listener.
				selectView.setVisibility(effect.type == effectState.selectedType ? View.VISIBLE : View.GONE);
				infoText = TimeFormatter.format(effect.info, "yyyy-MM-dd");
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A result of 2 shows the update prompt and stops. Any other value goes on
						// to set the effect.
						int state = TaskUtil.checkVersion(effect.effectId);
						if (state == 2) {
							new ConfirmDialog(activity, true, null, "您需要升级新版本才可使用此特效", "立即更新", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									UpdateChecker.checkUpdate(null);
								}
							}, true).show();
							return;
						}

						showLoadingMessage("设置中...");
						ThreadPoolUtil.execute(new Runnable() {
							@Override
							public void run() {
								// Enables effects with this type. On success every marker is
								// hidden and only this one is shown. On failure only the progress
								// is hidden, with no message.
								boolean success = effectState.updateEffect(true, effect.type);
								if (success) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											for (View view : itemViews) {
												view.setVisibility(View.GONE);
											}
											selectView.setVisibility(View.VISIBLE);
											effectText.setText(effect.name);
											hideProgress();
											ToastUtil.show("设置成功");
										}
									});
								} else {
									hideProgressAsync();
								}
							}
						});
					}
				});
				break;
			case 2:
				// 过期
				topView.setVisibility(View.VISIBLE);
				selectView.setVisibility(View.GONE);
				infoText = "已过期";
				break;
			default:
				return;
		}
		info.setText(infoText);
	}

	@Override
	protected void initView() {
		showTitleMessage("进场特效");
		switchView = findViewById(R.id.v_switch);
		bodyView = findViewById(R.id.v_body);
		effectText = (TextView) findViewById(R.id.tv_effect);
		goldText = (TextView) findViewById(R.id.tv_gold);
		itemContainer = (LinearLayout) findViewById(R.id.v_list);
		promptText = (TextView) findViewById(R.id.tv_prompt);
	}

	@Override
	public void onViewReady() {
		loadAsync((View) null);
	}

	@Override
	public void onCleanup() {
		// Drops the shared list. onRefreshData iterates it, so a new load must run before any
		// further refresh.
		effectState.effects = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != android.app.Activity.RESULT_OK) {
			return;
		}
		// Only request code 1 with RESULT_OK triggers a reload.
		switch (requestCode) {
			case 1:
				loadData();
				break;
		}
	}

	public void onClickBuy(View v) {
		WebRouter.getInstance().openShop(activity, 1);
	}

	public void onClickHelp(View v) {
		WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.build("wap/live/enter_effect.htm") + "?uid=" + MyInfo.getUid(), "如何获得进场特效？");
	}

	public void onClickSwitch(View v) {
		// The stealth warning appears only when turning effects on while stealthPending is set.
		// Turning them off skips it.
		if (!effectState.effectEnabled && effectState.stealthPending) {
			ConfirmDialog dialog = new ConfirmDialog(activity, true, null, "您当前已开启隐身进场特权，启用进场特效后将无法隐身进场，是否确认使用？", "取消", "启用", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleEffect();
				}
			}, true);
			dialog.show();
		} else {
			toggleEffect();
		}
	}

	private void toggleEffect() {
		showLoadingMessage(effectState.effectEnabled ? "正在关闭..." : "正在开启...");
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				// Asks for the opposite of the current flag, with type 0. The local flag flips
				// only after success, on the pool thread, before the UI update is posted.
				boolean result = effectState.updateEffect(!effectState.effectEnabled, 0);
				if (result) {
					effectState.effectEnabled = !effectState.effectEnabled;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateSwitch(effectState.effectEnabled);
							if (effectState.effectEnabled) {
								// After enabling, only the marker whose effect type equals
								// selectedType is shown again.
								for (View v : itemViews) {
									LiveEffectItem effect = (LiveEffectItem) v.getTag();
									if (effect.type == effectState.selectedType) {
										v.setVisibility(View.VISIBLE);
										effectText.setText(effect.name);
									} else {
										v.setVisibility(View.GONE);
									}
								}
								ToastUtil.show("已开启特效");
								// Cleared so a later enable does not show the stealth warning
								// again.
								effectState.stealthPending = false;
							} else {
								ToastUtil.show("已关闭特效");
							}
							hideProgress();
						}
					});
				} else {
					hideProgressAsync();
				}
			}
		});
	}

	/**
	 * The body is visible only while effects are enabled.
	 */
	private void updateSwitch(boolean enabled) {
		if (enabled) {
			EventLogger.logEvent("click_me_entrance_on");
			bodyView.setVisibility(View.VISIBLE);
			switchView.setBackgroundResource(R.drawable.ic_setting_on);
		} else {
			EventLogger.logEvent("click_me_entrance_off");
			bodyView.setVisibility(View.GONE);
			switchView.setBackgroundResource(R.drawable.ic_setting_off);
		}
	}

}
