/*
 * Shows a paged list of followed live anchors for one category, with the category given by the
 * "type" argument that newInstance stores. Refresh and the base load path both ask HomeRepository
 * for the first page with a null cursor. Load-more passes the uid_list from the last response kept
 * in liveBean, so each response supplies the cursor for the next request. Visitors get a login
 * prompt instead. An empty result shows a button that fetches one live anchor and enters that
 * room, or shows a toast when none is returned.
 */
package com.qk.qingka.module.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.databinding.CommonPublicXrvLoadingWhiteNoTitleBinding;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.bean.LiveAnchorBean;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyFragment;

import unnamed.HttpLoadHelper;
import unnamed.LogUtil;
import unnamed.JumpHelper;
import unnamed.FollowListCallback;
import unnamed.HomeRepository;
import unnamed.AsyncLoadHelper;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;

public class HomeLiveFollowListFragment extends MyFragment implements FollowListCallback {
	/**
	 * Category sent with every getFollowLiveList call; it stays 0 when the fragment was created
	 * without arguments.
	 */
	private int type;
	private HomeLiveFollowListAdapter adapter;
	/**
	 * Latest response; its uid_list is the cursor for the next load-more request.
	 */
	private FollowLiveBean liveBean;

	CommonPublicXrvLoadingWhiteNoTitleBinding binding;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			type = args.getInt("type");
		}

		initVisitorMode();
		binding = CommonPublicXrvLoadingWhiteNoTitleBinding.inflate(getLayoutInflater());
		init(binding);
	}

	@Override
	public void initView() {
		RecyclerUtil.createVerticalLinear(binding.xrvContent, true);

		XRecyclerView.LoadingListener loadingMoreListener = new XRecyclerView.LoadingListener() {
			@Override
			public void onLoadMore() {
				new AsyncLoadHelper(activity, binding.xrvContent, false) {
					@Override
					public Object loadData() {
						// Continues from the previous response's uid_list instead of restarting at
						// the first page.
						return HomeRepository.getInstance().getFollowLiveList(liveBean.uid_list, type);
					}

					@Override
					public void onDataReceived(Object obj) {
						// A page that arrives while isUpdate() reports true is dropped instead of
						// appended.
						if (isUpdate()) {
							return;
						}

						FollowLiveBean bean = (FollowLiveBean) obj;
						// Replaced before appending, so the next load-more uses this page's
						// cursor.
						liveBean = bean;
						adapter.addDataAndSetLoadMoreEnabledById(binding.xrvContent, bean.list, bean.uid_list);
					}
				};
			}

			@Override
			public void onRefresh() {
				// Update state is set before the request starts, and onAfterLoad resets it once
				// the load finishes.
				isUpdate(false, true);

				new AsyncLoadHelper(activity, binding.xrvContent, true) {
					@Override
					public Object loadData() {
						// A null cursor requests the first page; updateUI then replaces the
						// adapter contents instead of appending.
						return HomeRepository.getInstance().getFollowLiveList(null, type);
					}

					@Override
					public void onAfterLoad(Object data) {
						isUpdate(true, false);
					}

					@Override
					public void onDataReceived(Object obj) {
						updateUI(obj);
					}
				};
			}
		};
		binding.xrvContent.setLoadingListener(loadingMoreListener);

		adapter = new HomeLiveFollowListAdapter((BaseActivity) getActivity(), this, type);
		binding.xrvContent.setAdapter(adapter);
		binding.xrvContent.setFooterHeight((int) getResources().getDimension(R.dimen.live_vertical_space));
	}

	@Override
	public void load() {
		//游客模式
		if (isVisitorMode()) {
			showVisitorMode(null, 0, "登录后可查看关注信息", null, null, null);
			return;
		}
		//加载初始数据
		if (isUpdate(false, true)) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new HttpLoadHelper(activity, true) {
						@Override
						public Object loadData() {
							return HomeRepository.getInstance().getLiveAnchor();
						}

						@Override
						public void loadOK(View view, Object obj) {
							LiveAnchorBean bean = (LiveAnchorBean) obj;
							// Enters a room only when the response is OK and uid is positive;
							// otherwise the toast appears.
							if (bean.isOK() && bean.uid > 0) {
								JumpHelper.enterRoomSimple(activity, bean.uid, "0");
							} else {
								ToastUtil.show("暂无推荐直播");
							}
						}
					};
				}
			};
			loading(null, true, R.drawable.common_empty_follow, "啥也没关注\n别这么高冷，去房间逛一逛呗", "随便逛逛", listener);
		}
	}

	@Override
	public Object loadData() {
		// First-page fetch for the base load path; loadEnd then clears the update state.
		return HomeRepository.getInstance().getFollowLiveList(null, type);
	}

	@Override
	public void loadEnd(Object data) {
		isUpdate(true, false);
	}

	@Override
	public void updateUI(Object obj) {
		liveBean = (FollowLiveBean) obj;
		// With no data, the empty state with its browse button replaces the list. Otherwise the
		// list is loaded and the loading view is closed.
		if (liveBean.isNoDate()) {
			//无数据
			showEmptyState();
		} else {
			adapter.loadDataAndSetLoadMoreEnabledById(binding.xrvContent, liveBean.list, liveBean.uid_list);
			closeLoading(null);
		}
		// Read by doUpdate to skip automatic refreshes within 60 seconds.
		lastUpdateTime = System.currentTimeMillis();
	}

	@Override
	public void onLoginSuccess() {
		load();
	}

	@Override
	public void onTabClick() {
		if (isVisitorMode()) {
			return;
		}
		checkUpdate(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isVisitorMode()) {
			return;
		}
		checkUpdate(true);
	}

	@Override
	public void doUpdate(boolean isAuto) {
		if (!isAuto) {
			binding.xrvContent.refresh();
		} else {
			// Auto refresh is skipped only when the list has items and at most 60000 ms have
			// passed. Example: data loaded at t, onResume at t+30000 skips the refresh, while
			// t+61000 or an empty adapter refreshes. A manual tab click always refreshes.
			if (!adapter.isEmpty() && System.currentTimeMillis() <= lastUpdateTime + 60000L) {
				LogUtil.info(tag, "doUpdate isAuto needless");
				isUpdate(true, false);
			} else {
				LogUtil.info(tag, "doUpdate isAuto doRefresh");
				binding.xrvContent.refresh();
			}
		}
	}

	public static HomeLiveFollowListFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		HomeLiveFollowListFragment fragment = new HomeLiveFollowListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private long lastUpdateTime;

	public void showEmptyState() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new HttpLoadHelper(activity, false) {
					@Override
					public Object loadData() {
						return HomeRepository.getInstance().getLiveAnchor();
					}

					@Override
					public void loadOK(View view, Object obj) {
						LiveAnchorBean bean = (LiveAnchorBean) obj;
						if (bean.isOK() && bean.uid > 0) {
							JumpHelper.enterRoomSimple(activity, bean.uid, "0");
						} else {
							ToastUtil.show("暂无推荐直播");
						}
					}
				};
			}
		};
		showLoadingNothing(null, R.drawable.common_empty_follow, "啥也没关注\n别这么高冷，去房间逛一逛呗", "随便逛逛", listener);
	}

	@Override
	public void onCallback() {
	}
}
