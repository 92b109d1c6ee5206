/*
 * Shows one home tab as a vertical list of mixed section rows, each drawn by one delegate
 * registered on a shared HomeAdapter. Rows come from a response string passed in at creation
 * (load) or from a fresh tab request (loadData, onRefresh, login, or the refresh row), and every
 * path runs through parseList and then updateUI. parseList sets hasVoiceTheater, which starts a
 * 1000 ms handler loop that refreshes the theater header, shapes the top layout, and stops list
 * redraws on player state changes. Paging appends audio books only while the last row is an
 * AudioBookBean.
 */
package com.qk.qingka.module.home;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.HomeDataBean;
import com.qk.qingka.bean.HomeTabsBean;
import com.qk.qingka.bean.VoiceTheaterBean;
import com.qk.qingka.databinding.FragmentHomeSubBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyFragment;
import com.qk.qingka.module.home.adapter.HomeAdapter;
import com.qk.qingka.module.home.adapter.ListenBookDelegateAdapter;
import com.qk.qingka.module.home.adapter.ProgramGridDelegateAdapter;
import com.qk.qingka.module.home.adapter.VoiceTheaterDelegateAdapter;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.module.program.ProgramPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AsyncLoadHelper;
import unnamed.ApiRequests;
import unnamed.AudioBookDelegate;
import unnamed.BannerItemDelegate;
import unnamed.ColumnDelegateAdapter;
import unnamed.CommonHttpManager;
import unnamed.HomeAnchorRowDelegate;
import unnamed.HomeItemDecoration;
import unnamed.HomeRepository;
import unnamed.HomeTypeBinder;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.ListLoadCallback;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;
import unnamed.TypedResultCallback;
import unnamed.ScreenUtil;
import unnamed.TabRefreshDelegateAdapter;
import unnamed.ThemeDelegateAdapter;
import unnamed.ThemePlaybillItemProvider;

public class HomeSubFragment extends MyFragment implements ListLoadCallback, XRecyclerView.LoadingListener {
	/**
	 * The `what` code of the handler message that drives the theater header refresh loop in
	 * initHandler.
	 */
	public final int refreshMessage = 1;
	public FragmentHomeSubBinding binding;
	/**
	 * Set to false at the start of every parseList and to true when any section has type 7; read
	 * by the handler loop, pause/resume, onPlayStateChanged and updateUI.
	 */
	public boolean hasVoiceTheater;
	public VoiceTheaterDelegateAdapter headerAdapter;
	public HomeTabsBean.TabBean tab;
	/**
	 * Response text passed in through newInstance; load() parses it instead of making a first
	 * request, and falls back to the empty-state view when it is empty.
	 */
	public String res;
	public HomeAdapter adapter;
	
	/**
	 * Both values are read back in onCreate. tab must not be null, because initView, loadData and
	 * updateUI all read its fields.
	 */
	public static HomeSubFragment newInstance(HomeTabsBean.TabBean tab, String res) {
		HomeSubFragment subFragment = new HomeSubFragment();
		Bundle args = new Bundle();
		args.putSerializable("tab", tab);
		args.putString("res", res);
		subFragment.setArguments(args);
		return subFragment;
	}
	
	@Override
	public void doUpdate(boolean loadData) {
		// A data-driven update does nothing here; any other update starts the list's
		// pull-to-refresh, which ends in onRefresh.
		if (loadData) {
			return;
		}
		binding.recyclerView.refresh();// 调用下拉刷新
	}
	
	@Override
	public void initView() {
		super.initView();
		RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
		binding.recyclerView.setLoadingListener(this);
		binding.recyclerView.setLoadMoreLimit(30);
		adapter = new HomeAdapter(activity);
		// Kept in a field because initHandler calls its refresh() every second while a voice
		// theater is shown.
		headerAdapter = new VoiceTheaterDelegateAdapter(activity, tab.tab_name, adapter, new VoiceTheaterDelegateAdapter.ColorListener() {
			
			@Override
			public void onColorChanged(int color) {
				// Builds a top-to-bottom fade from the header colour: for 0x123456 the stops are
				// 0xFF123456, 0xE6123456 and fully transparent 0, while the container gets the
				// plain colour.
				int[] colors = new int[3];
				colors[0] = 0xff << 24 | (color & 0xFFFFFF);
				colors[1] = 0xe6 << 24 | (color & 0xFFFFFF);
				colors[2] = 0;
				GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
				HomeSubFragment.this.binding.divider.setBackground(drawable);
				HomeSubFragment.this.binding.container.setBackgroundColor(color);
			}
		});
		// Each row type in the list is rendered by one of these delegates; rows without a matching
		// delegate are not covered here.
		adapter.addDelegate(headerAdapter);
		adapter.addDelegate(new BannerItemDelegate(activity, tab.tab_name));
		adapter.addDelegate(new ProgramGridDelegateAdapter(activity, tab.tab_name));
		adapter.addDelegate(new ColumnDelegateAdapter(activity, tab.tab_name));
		adapter.addDelegate(new AudioBookDelegate(activity, tab.tab_name));
		adapter.addDelegate(new ThemePlaybillItemProvider(activity, tab.tab_name));
		adapter.addDelegate(new ThemeDelegateAdapter(activity, tab.tab_name));
		adapter.addDelegate(new HomeTypeBinder(activity, tab.tab_name));
		adapter.addDelegate(new HomeAnchorRowDelegate(activity, tab.tab_name));
		TabRefreshDelegateAdapter refreshAdapter = new TabRefreshDelegateAdapter(activity, tab.tab_name);
		// Tapping the refresh row reloads the whole tab through onRefresh.
		refreshAdapter.setResultCallback(new TypedResultCallback() {
			@Override
			public void result(Object data) {
				onRefresh();
			}
		});
		adapter.addDelegate(refreshAdapter);
		adapter.addDelegate(new ListenBookDelegateAdapter(activity));
		binding.recyclerView.addItemDecoration(new HomeItemDecoration(activity));
		binding.recyclerView.setAdapter(adapter);
		binding.recyclerView.setFooterHeight((int) getResources().getDimension(R.dimen.px36));
	}
	
	@Override
	public void onPlayStateChanged(final int status) {
		if (!hasVoiceTheater) {// 有声剧场已经做了状态监测
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Statuses 0 to 3 redraw every row so that playing marks follow the player;
					// any other status is ignored.
					switch (status) {
						case 0:
						case 1:
						case 2:
						case 3:
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							break;
					}
				}
			});
		}
	}
	
	@Override
	public void onBuyRequired() {
	
	}
	
	@Override
	public void onPageInfoChanged(ProgramPageInfo pageInfo) {
	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEvent();
		Bundle arguments = getArguments();
		if (arguments != null) {
			tab = (HomeTabsBean.TabBean) arguments.getSerializable("tab");
			res = arguments.getString("res");
		}
		// The binding is created in onCreate, so initView, updateUI and the handler can use it
		// once the fragment's views are set up.
		binding = FragmentHomeSubBinding.inflate(getLayoutInflater());
		init(binding);
	}
	
	@Override
	public Object loadData() {
		String res = ApiRequests.getTabContents(MyInfo.getUid(), tab.id);
		BaseBean baseBean = new BaseBean();
		List<BaseBean> list = new ArrayList<>();
		if (CommonHttpManager.checkRC(baseBean, res, true)) {
			parseList(list, baseBean);
			return list;
		}
		return null;
	}
	
	/**
	 * Turns the response's "list" array into rows, keeping their order and passing each section's
	 * index to HomeDataBean. It also resets and recomputes hasVoiceTheater on every call.
	 */
	public final void parseList(List<BaseBean> list, BaseBean baseBean) {
		hasVoiceTheater = false;
		try {
			JSONArray array = baseBean.getData().optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				HomeDataBean homeDataBean = new HomeDataBean(object, i);
				if (homeDataBean.type == 7) {// 板块-有声剧场
					hasVoiceTheater = true;
					// Every type-7 section posts a refresh message; initHandler removes the
					// pending ones before it re-posts, so these collapse into one loop.
					mHandler.sendEmptyMessageDelayed(refreshMessage, 1000);
					for (int j = 0; j < homeDataBean.voiceTheaterList.size(); j++) {
						final VoiceTheaterBean voiceTheaterBean = homeDataBean.voiceTheaterList.get(j);
						// A theater entry that has no content gets its own request, and the result
						// is stored on the same bean object that the header rows hold.
						if (voiceTheaterBean.content == null) {
							new HttpLoadHelper(activity, false) {
								@Override
								public Object loadData() {
									return HomeRepository.getInstance().getVoiceTheaterContent(voiceTheaterBean.id);
								}
								
								@Override
								public void loadOK(View view, Object what) {
									VoiceTheaterBean.Content bean = (VoiceTheaterBean.Content) what;
									voiceTheaterBean.content = bean;
								}
							};
						}
					}
				}
				if (homeDataBean.type == 10) {// 有声书
					// Audio books are added one row each, so a tab that ends with this section has
					// an AudioBookBean last, and that is what enables paging.
					list.addAll(homeDataBean.audioBookList);
				} else {
					list.add(homeDataBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isVoiceTheater() {
		return hasVoiceTheater;
	}
	
	@Override
	public void onLoginSuccess() {
		onRefresh();
	}
	
	@Override
	public void initHandler(Message msg) {
		super.initHandler(msg);
		// Clearing pending messages first keeps one refresh queued even if parseList or onResume
		// also posted one. The loop repeats every 1000 ms until onPause removes it or the tab no
		// longer has a voice theater.
		if (msg.what == refreshMessage && hasVoiceTheater) {
			mHandler.removeMessages(refreshMessage);
			headerAdapter.refresh();
			mHandler.sendEmptyMessageDelayed(refreshMessage, 1000);
		}
	}
	
	@Override
	public void clean() {
		ProgramPlayer.getInstance().removeUiListener(this);
	}
	
	@Override
	public void load() {
		// A non-empty res is parsed just like a network response. A response that checkRC rejects
		// goes to updateUI(null), which shows the empty state.
		if (!TextUtils.isEmpty(res)) {
			BaseBean baseBean = new BaseBean();
			List<BaseBean> list = new ArrayList<>();
			if (CommonHttpManager.checkRC(baseBean, res, true)) {
				parseList(list, baseBean);
				updateUI(list);
			} else {
				updateUI(null);
			}
		} else {
			loading(null, false, R.drawable.no_cover, "暂无推荐内容", "刷新");
		}
		// Added on every load; clean() removes it from ProgramPlayer.
		ProgramPlayer.getInstance().addUiListener(this);
	}
	
	@Override
	public void updateUI(Object what) {
		ImageUtil.loadSimple(binding.coverImage, tab.bg_url);
		// The parent fragment must be a HomeFragment, or this cast throws.
		int menuHeight = ((HomeFragment) getParentFragment()).getMenuHeight();
		// The top offset is status bar + 38dp + menu height; for example 60 + 114 (38dp at density
		// 3) + 120 = 294 px. With a theater, the divider gradient covers that band and the list
		// starts behind it; otherwise the list is pushed down by the same amount.
		if (hasVoiceTheater) {
			((FrameLayout.LayoutParams) binding.divider.getLayoutParams()).height = ScreenUtil.statusBarHeight + ScreenUtil.dp2px(38) + menuHeight;
			binding.recyclerView.setLoadMoreEnabled(false);
		} else {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();
			layoutParams.topMargin = ScreenUtil.statusBarHeight + ScreenUtil.dp2px(38) + menuHeight;
			LogUtil.info(tag, "1 setMenuHeight " + layoutParams.topMargin);
			FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) binding.coverImage.getLayoutParams();
			layoutParams1.height = ScreenUtil.statusBarHeight + ScreenUtil.dp2px(38) + menuHeight;
		}
		// Null, meaning a failed request, and an empty list both show the empty state with its
		// refresh button.
		if (what != null && !((List<?>) what).isEmpty()) {
			closeLoading(v, true);
			adapter.loadDataAndSetLoadMoreEnabled(binding.recyclerView, (List<?>) what);
			// This overrides the setLoadMoreEnabled(false) above in the theater case: paging
			// depends only on whether the last row is an audio book.
			if (adapter.getLastData() instanceof AudioBookBean) {
				binding.recyclerView.setLoadMoreEnabled(true);
			} else {
				binding.recyclerView.setLoadMoreEnabled(false);
			}
			((HomeFragment) getParentFragment()).refreshCurrentSubInfo();
		} else {
			showLoadingNothing(null, "刷新");
		}
	}
	
	@Override
	public void onTabClick() {
		checkUpdate(false);
	}
	
	@Override
	public void onRefresh() {
		// isUpdate(false, true) here is paired with isUpdate(true, false) in onAfterLoad;
		// onLoadMore reads isUpdate() to decide whether to append.
		isUpdate(false, true);
		new AsyncLoadHelper(activity, binding.recyclerView, true) {
			@Override
			public Object loadData() {
				String res = ApiRequests.getTabContents(MyInfo.getUid(), tab.id);
				BaseBean baseBean = new BaseBean();
				List<BaseBean> list = new ArrayList<>();
				if (CommonHttpManager.checkRC(baseBean, res, true)) {
					parseList(list, baseBean);
					return list;
				}
				return null;
			}
			
			@Override
			public void onDataReceived(Object what) {
				updateUI(what);
			}
			
			@Override
			public void onAfterLoad(Object what) {
				isUpdate(true, false);
			}
		};
	}
	
	@Override
	public void onLoadMore() {// 加载更多
		Object lastData = adapter.getLastData();
		// No paging unless the last row is an audio book. The tms cursor is taken from that row
		// here.
		if (lastData instanceof AudioBookBean) {
			final AudioBookBean lastBook = (AudioBookBean) lastData;
			new AsyncLoadHelper(activity, binding.recyclerView, false) {
				@Override
				public Object loadData() {
					return HomeRepository.getInstance().getAudioBookList(lastBook.tms);
				}
				
				@Override
				public void onDataReceived(Object what) {
					// A page is appended only when isUpdate() returns false; otherwise the
					// received page is discarded.
					if (!HomeSubFragment.this.isUpdate()) {
						adapter.addDataAndSetLoadMoreEnabled(binding.recyclerView, (BaseList) what);
					}
				}
			};
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the theater refresh loop while the tab is hidden; onResume posts it again.
		if (hasVoiceTheater) {
			mHandler.removeMessages(refreshMessage);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (hasVoiceTheater) {
			mHandler.sendEmptyMessageDelayed(refreshMessage, 1000);
		}
	}
}
