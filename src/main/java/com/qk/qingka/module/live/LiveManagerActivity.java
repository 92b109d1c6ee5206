/*
 * Manages the room's administrators: loads the current list in the background, adds one by numeric
 * ID, and removes one on long-press after a confirmation. Network calls run on ThreadPoolUtil, and
 * list and view updates are posted back with runOnUiThread, with a loading dialog shown while each
 * request runs. The managers list is shared with the adapter and changed in place, and
 * updatePrompt switches the hint once the list is non-empty.
 */
package com.qk.qingka.module.live;

import android.content.Context;
import unnamed.AppUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.LiveManager;
import unnamed.ManagerAdapter;
import unnamed.ManagerItem;
import unnamed.ThreadPoolUtil;
import unnamed.TaskUtil;
import unnamed.ToastUtil;
import com.qk.qingka.module.profile.ProfileBean;
import unnamed.UserInfoRepository;
import unnamed.MyInfo;
import unnamed.ActivityRouter;

public class LiveManagerActivity extends MyActivity {
	private LiveManager manager = LiveManager.getInstance();
	private EditText uidInput;
	private TextView promptView;
	private ListView listView;
	private ManagerAdapter adapter;
	private List<ManagerItem> managers;

	/**
	 * Picks the hint by whether any managers are loaded; it is called after each list change.
	 */
	private void updatePrompt() {
		promptView.setText(managers != null && managers.size() > 0 ? "已设置的理管员（长按可取消）"
				: "添加管理员可以在直播期间帮助你管理用户，如禁言用户。\n管理员将获得特有身份标识。");
	}

	@Override
	protected void initView() {
		showTitleMessage("设置管理员");
		uidInput = (EditText) findViewById(R.id.et_uid);
		promptView = (TextView) findViewById(R.id.tv_prompt);
		listView = (ListView) findViewById(R.id.lv_list);
		adapter = new ManagerAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ManagerItem item = (ManagerItem) adapter.getItem(position);
				ActivityRouter.openProfileByName(item.uid, item.nickname);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final ManagerItem item = (ManagerItem) adapter.getItem(position);
				new ConfirmDialog(activity, true, null, "确定剥夺 " + item.nickname + " 的管理员资格", "取消", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showLoadingMessage("正在删除...");
						ThreadPoolUtil.execute(new Runnable() {
							@Override
							public void run() {
								// Action 6 revokes; on success the long-pressed row is removed on
								// the UI thread, otherwise only the dialog is dismissed.
								if (manager.doAction(item.uid, 6, null, 0L)) {
									onSuccess();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											managers.remove(position);
											adapter.notifyDataSetChanged();
											updatePrompt();
										}
									});
								} else {
									dismissLoadingDialog();
								}
							}
						});
					}
				}, true).show();
				return true;
			}
		});
	}

	@Override
	public void onViewReady() {
		// Shows the empty-list hint before the load returns.
		updatePrompt();
		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				managers = manager.getManagers();
				// A null or empty result leaves the adapter as it was; the dialog closes either
				// way.
				if (managers != null && managers.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.setData(managers);
							adapter.notifyDataSetChanged();
							updatePrompt();
						}
					});
				}
				dismissLoadingDialog();
			}
		});
	}

	public void onClickAdd(View view) {
		String msg;
		// Empty input only shows a toast; otherwise the text is parsed as a long.
		if (uidInput.length() == 0) {
			msg = "请输入情咖号";
		} else {
			final long uid = Long.parseLong(uidInput.getText().toString());
			// Entering one's own ID is refused with a toast instead of a request.
			if (uid != MyInfo.getUid()) {
				showLoadingMessage("正在添加...");
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						// The profile is loaded first so the new row can show nickname and avatar;
						// action 5 grants manager status.
						final ProfileBean userInfo = UserInfoRepository.getInstance().loadUser(uid, true);
						if (userInfo != null && manager.doAction(userInfo.uid, 5, null, 0L)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Clears the input and hides the keyboard after a successful
									// add.
									onClickClean(null);
									ToastUtil.show("添加成功");
									ManagerItem item = new ManagerItem();
									item.uid = userInfo.uid;
									item.nickname = userInfo.nickname;
									item.avatar = userInfo.avatar;
									// The list can still be null if the first load returned
									// nothing.
									if (managers == null) managers = new ArrayList<>();
									// New managers go to the top, e.g. adding to [A, B] gives
									// [new, A, B].
									managers.add(0, item);
									adapter.setData(managers);
									adapter.notifyDataSetChanged();
									updatePrompt();
								}
							});
						}
						// Dismissed whether or not the add worked; a failed add shows no message.
						dismissLoadingDialog();
					}
				});
				// Returning skips the toast below, since the background task reports its own
				// outcome.
				return;
			} else {
				msg = "主播具有所有权限 无须添加";
			}
		}
		ToastUtil.show(msg);
	}

	public void onClickClean(View view) {
		uidInput.setText("");
		AppUtils.hideActivityKeyboard(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_live_manager);
	}
}
