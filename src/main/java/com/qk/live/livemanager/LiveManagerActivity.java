/*
 * Lets the host view, add and remove room managers by uid. On ready it loads the manager list on a
 * pool thread; adding looks up the user's brief and then submits action 5, while removing, after a
 * confirm dialog, submits action 6. Each network call runs through ThreadPoolUtil, and list and
 * adapter changes are posted back with runOnUiThread. The managers field is the list handed to the
 * adapter, and refreshPrompt picks the header text by whether it holds any entries.
 */
package com.qk.live.livemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRouter;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.LiveManagerAdapter;
import unnamed.LiveRoomManager;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class LiveManagerActivity extends BaseActivity {

	public LiveManagerAdapter adapter;
	public EditText uidInput;
	public TextView promptView;
	public ListView listView;
    public LiveRoomManager dataSource = LiveRoomManager.getInstance();
    /**
     * Null until the first load returns or the first add succeeds; refreshPrompt and the add path
     * both allow for null.
     */
    public List<LiveManagerBean> managers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.live_activity_manager);
	}

	@Override
	public void initView() {
		showTitleMessage("设置管理员");
		uidInput = (EditText) findViewById(R.id.et_uid);
		promptView = (TextView) findViewById(R.id.tv_prompt);

		listView = (ListView) findViewById(R.id.lv_content);
		adapter = new LiveManagerAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				// A plain tap opens the tapped manager's profile by uid and name.
				LiveManagerBean user = (LiveManagerBean) adapter.getItem(pos);
				ActivityRouter.openProfileByName(user.uid, user.name);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> p, View v, final int pos, long id) {
				final LiveManagerBean user = (LiveManagerBean) adapter.getItem(pos);
				new ConfirmDialog(activity, true, null, "确定剥夺 "+user.name+" 的管理员资格", "取消", "确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removal happens only after the user confirms in the dialog.
								showLoadingMessage("正在删除...");
								ThreadPoolUtil.execute(new Runnable() {
									
									@Override
									public void run() {
										// 6：取消管理员
										boolean isSuccess = dataSource
												.submitAction(user.uid, 6, null, 0L);
										if(isSuccess) {
											dismissLoadingDialog();
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													// Removes by the position captured at long press,
													// then refreshes the adapter and the prompt text.
													managers.remove(pos);
													adapter.notifyDataSetChanged();
													refreshPrompt();
												}
											});
										}else {
											// On failure the loading dialog is cancelled and the
											// list stays unchanged.
											cancelLoadingDialog();
										}
									}
								});
							}
						}, true).show();
				// Returning true consumes the long press so the tap handler does not also fire.
				return true;
			}
		});
	}

	public void onClickAdd(View v) {
		if (uidInput.length() == 0)
		ToastUtil.show("请输入" + AppInfo.getUidLabel());
		else {
			// The input must parse as a long; Long.parseLong throws for any other text.
			final long uid = Long.parseLong(uidInput.getText().toString());
			// The host's own uid is refused, since the host already has every permission.
			if (uid == UserSession.getUid()) {
				ToastUtil.show("主播具有所有权限 无须添加");
			} else {
				showLoadingMessage("正在添加...");
				ThreadPoolUtil.execute(new Runnable() {

					@Override
					public void run() {
						final LiveUserBean bean = LiveRoomManager.getInstance().getUserBrief(uid, true);
						// A null brief means the user was not found, so nothing is submitted and
						// only the loading dialog is cancelled.
						if (bean != null) {
							// 5：设为管理员
							boolean isSuccess = dataSource.submitAction(bean.uid, 5, null, 0L);
							if (isSuccess) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Clears the input field and hides the keyboard before the
										// new entry is shown.
										onClickClean(null);
										ToastUtil.show("添加成功");
										LiveManagerBean manager = new LiveManagerBean();
										manager.uid=bean.uid;
										manager.name=bean.name;
										manager.head=bean.head;
										// The list is created on the first add, and the new
										// manager is inserted at the top, index 0.
										if (managers == null) {
											managers = new ArrayList<LiveManagerBean>();
									}
									managers.add(0,manager);
									adapter.setItems(managers);
									adapter.notifyDataSetChanged();
									refreshPrompt();
								}
							});
							}

						}
						// Runs on every path after the attempt, whether the add succeeded, failed
						// or found no user.
						cancelLoadingDialog();
					}
				});
			}

		}
	}

	public void onClickClean(View v) {
		uidInput.setText("");
		AppUtils.hideActivityKeyboard(activity);
	}

	@Override
	public void onViewReady() {
		// Called first so the explanatory text shows while the list is loading.
		refreshPrompt();
		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			
			@Override
			public void run() {
                managers = dataSource.getManagerList();
				// A null or empty result leaves the adapter untouched, and the prompt stays on the
				// explanatory text.
				if (managers != null && managers.size() > 0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							adapter.setItems(managers);
							adapter.notifyDataSetChanged();
							refreshPrompt();
						}
					});
				}
				cancelLoadingDialog();
			}
		});
	}

	public final void refreshPrompt() {
		// The long-press hint shows when at least one manager exists; otherwise the text explains
		// what managers can do.
		promptView.setText(managers != null && managers.size() > 0 ? "已设置的理管员（长按可取消）"
                : "添加管理员可以在直播期间帮助你管理用户，如禁言用户。\n管理员将获得特有身份标识。");
	}

}
