/*
 * Builds the live home screen: a search bar with rotating hot keywords, shortcut icons, and a
 * ViewPager of category tabs whose first tab is always a follow tab added on the client. load
 * shows a cached page from HomeLiveRepository if one exists, consuming it, or a loading state
 * otherwise. It then fetches search keys, registers for IM notices and requests the daily sign-in
 * dialog. updateUI inserts the follow tab, works out the default tab and the tab matching the
 * response's type, and setupPages builds one child fragment per tab. Adapter and listeners are
 * created only on the first setupPages call; later calls swap fragments and titles.
 */
package com.qk.qingka.module.home;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.TitleMenuView;
import com.qk.qingka.R;
import com.qk.qingka.bean.SignHoneyInfoBean;
import com.qk.qingka.databinding.FragmentHomeLiveBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyFragment;
import com.qk.qingka.module.footprint.FootprintActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SearchRepository;
import unnamed.ChatMsgManager;
import unnamed.HttpLoadHelper;
import com.qk.lib.common.BaseApplication;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.ShopDialogs;
import unnamed.JumpHelper;
import unnamed.OnViewClickListener;
import unnamed.ImMessageListener;
import unnamed.HomeRepository;
import unnamed.HomeLiveRepository;
import unnamed.CommonHttpManager;
import unnamed.UserSession;
import unnamed.CommonJump;
import unnamed.ToastUtil;
import unnamed.ActivityRouter;

/**
 * 首页直播
 */
public class HomeLiveFragment extends MyFragment implements ImMessageListener {
	FragmentHomeLiveBinding binding;
	private List<BaseFragment> fragmentList;

	private final HomeLiveRepository model = HomeLiveRepository.getInstance();
	/**
	 * Set from the type list in updateUI and compared in setTypeIfChanged to detect a new type.
	 */
	private String currentType;
	/**
	 * Same list object as dataBean.typeList, so the follow tab inserted in updateUI also appears
	 * here at index 0 for setupPages.
	 */
	private List<HomeLivePageBean.LiveTypeBean> typeList;

	private MyFragmentPagerAdapter pagerAdapter;
	private int defaultTabIndex; //type为1的标签位置，默认为1

	/**
	 * Null until search keys arrive; the search click treats null or empty as having no keyword.
	 */
	private List<String> tagList;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initVisitorMode();
		binding = FragmentHomeLiveBinding.inflate(getLayoutInflater());
		init(binding);
		adapterStatus();

	}

	@Override
	public void initView() {
		binding.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventLogger.logEventWithParam("home_nav_click_search", "type", "2");
				String tag = "";
				// With the static title shown, its text is searched only if keywords were loaded;
				// otherwise an empty tag is sent. With the flipper shown, the keyword currently on
				// screen is searched.
				if (binding.titleText.getVisibility() == View.VISIBLE) {
					if (!(tagList == null || tagList.isEmpty())) {
						tag = binding.titleText.getText().toString();
					}
				} else {
					tag = ((TextView) binding.scrollLayout.getCurrentView()).getText().toString();
				}
				ActivityRouter.openSearch(tag);
			}
		});

		// The footprint shortcut is wired and shown only when one of these account checks passes.
		if (MyInfo.checkSuper() || MyInfo.checkLiveQK()) {
			binding.leftIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(FootprintActivity.class);
				}
			});
			binding.leftIcon.setVisibility(View.VISIBLE);
		}

		binding.moreIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventLogger.logEvent("live_page_rank_btn");
				CommonJump.jumpToCategory(activity, -1, CommonHttpManager.encryptParams("app/rank/popularity.html"), "排行榜");
			}
		});

		binding.rightIcon.setOnClickListener(new OnViewClickListener(3L) {
			@Override
			public void onViewClick(View v) {
				EventLogger.logEvent("live_page_start_live_btn");
				Map<String, String> extras = new HashMap<>();
				extras.put("from", "直播页_开播");
				// Visitors are stopped here before the live-auth check runs.
				if (checkVisitorMode(v, null, null, extras)) {
					return;
				}
				JumpHelper.checkLiveAuth(activity, this, "3", false);
			}
		});
	}

	@Override
	public Object loadData() {
		return model.loadHomeLivePage(0, true);
	}

	@Override
	public void load() {
		// The cached page is used once and then cleared, so a later load shows the loading state
		// until data arrives.
		HomeLivePageBean cacheBean = HomeLiveRepository.getInstance().homeLivePage;
		if (cacheBean != null) {
			updateUI(cacheBean);
			HomeLiveRepository.getInstance().homeLivePage = null;
		} else {
			loading(null, false, R.drawable.common_empty_live, "暂无直播信息", "刷新");
		}

		new HttpLoadHelper(activity, false) {
			@Override
			public Object loadData() {
				return SearchRepository.getInstance().getSearchKeys();
			}

			@Override
			public void loadOK(View view, Object obj) {
				tagList = (List<String>) obj;
				// Empty list keeps the title's existing text, a single keyword becomes the static
				// title, and two or more rotate in the flipper.
				if (tagList.isEmpty()) {
					binding.titleText.setVisibility(View.VISIBLE);
					binding.scrollLayout.setVisibility(View.GONE);
				} else if (tagList.size() == 1) {
					binding.titleText.setVisibility(View.VISIBLE);
					binding.scrollLayout.setVisibility(View.GONE);
					binding.titleText.setText(tagList.get(0));
				} else {
					binding.titleText.setVisibility(View.GONE);
					binding.scrollLayout.setVisibility(View.VISIBLE);
					List<View> viewList = new ArrayList<>();
					for (int i = 0; i < tagList.size(); i++) {
						View layout = LayoutInflater.from(activity).inflate(R.layout.search_item_hot_tag, binding.scrollLayout, false);
						TextView textBtn = layout.findViewById(R.id.text_btn);
						textBtn.setText(tagList.get(i));
						// The inner TextView is added, not the inflated layout, which is why the
						// search click can cast getCurrentView() to TextView.
						viewList.add(textBtn);
					}
					binding.scrollLayout.setEasyViews(viewList);
					binding.scrollLayout.startFlipping();
				}
			}
		};

		// Cleared in onDestroy only if this fragment is still the registered callback.
		ChatMsgManager.getInstance().noticeCallback = this;
		// 显示每日签到弹窗
		showDailySignDialog();
	}

	public final void showDailySignDialog() {
		LogUtil.info(tag, "checkAndShowDailySignDialog");
		new HttpLoadHelper(activity, false) {
			@Override
			public Object loadData() {
				return HomeRepository.getInstance().getSignHoneyInfo();
			}

			@Override
			public void loadOK(View view, Object obj) {
				SignHoneyInfoBean bean = (SignHoneyInfoBean) obj;
				// Type 0 picks showSignCpDialog; any other value picks showSignHoneyDialog.
				Dialog dialog = bean.type == 0 ? ShopDialogs.showSignCpDialog(activity, bean) : ShopDialogs.showSignHoneyDialog(activity, bean);
				dialog.show();
			}

			// A failed sign-in request is ignored and no dialog is shown.
			@Override
			public void loadFail(View view) {

			}
		};
	}

	@Override
	public void updateUI(Object obj) {
		HomeLivePageBean dataBean = (HomeLivePageBean) obj;
		int curTypeIndex = 0;

		this.typeList = dataBean.typeList;
		// Read before the follow tab is inserted, so it reflects the list as received.
		currentType = dataBean.typeList.getDataStr();

		HomeLivePageBean.LiveTypeBean followTypeBean = new HomeLivePageBean.LiveTypeBean();
		followTypeBean.type_name = "关注";
		dataBean.typeList.add(0, followTypeBean); //添加关注

		// The search starts at 1 to skip the follow tab and keeps 1 if no tab has type 1. Example:
		// [follow, A type 3, B type 1] gives 2.
		defaultTabIndex = 1;
		for (int pos = 1; pos < dataBean.typeList.size(); pos++) {
			if (dataBean.typeList.get(pos).type == 1) {
				defaultTabIndex = pos;
				break;
			}
		}

		// Picks the first tab whose type matches the response's type; with no match the pager
		// opens on tab 0.
		for (int i = 0; i < dataBean.typeList.size(); i++) {
			if (dataBean.typeList.get(i).type == dataBean.type) {
				curTypeIndex = i;
				break;
			}
		}

		setupPages(dataBean, curTypeIndex);
		isInit(false, true);

		LogUtil.info(tag, "updateUI curTypeIndex " + curTypeIndex);
	}

	public final void setupPages(HomeLivePageBean dataBean, int curTypeIndex) {
		fragmentList = new BaseList<>();
		List<String> tabTitleList = new ArrayList<>();

		for (int i = 0; i < typeList.size(); i++) {
			HomeLivePageBean.LiveTypeBean typeBean = typeList.get(i);
			BaseFragment fragment;
			if (i == 0) {
				fragment = HomeLiveFollowFragment.newInstance();
			} else {
				// Only the page matching curTypeIndex gets the loaded data bean; every other page
				// receives null.
				fragment = HomeLiveListFragment.newInstance(typeBean.type, typeBean.type_name, curTypeIndex == i ? dataBean : null);
			}
			fragmentList.add(fragment);
			tabTitleList.add(" " + typeBean.type_name + " ");
		}

		// Building the adapter and listeners only on the first call prevents duplicate listeners
		// when updateUI runs again.
		if (pagerAdapter == null) {
			pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), new ArrayList<>(fragmentList));
			binding.viewPager.setAdapter(pagerAdapter);

			binding.titleMenu.setTextSizes(18, 18);
			binding.titleMenu.setTextMargin(16);
			binding.titleMenu.setTitles(tabTitleList);
			binding.titleMenu.setViewPager(binding.viewPager);
			binding.titleMenu.setOnTabClickListener(new TitleMenuView.OnTabClickListener() {
				@Override
				public void onTabClick(int position, boolean isSwitch) {
					if (isSwitch) {
						HomeLiveFragment.this.onTabClick();
					}
				}
			});

			// 直播页
			binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					EventLogger.logEventWithParam("live_page_click_top_tag", "label", binding.titleMenu.getTabText(position));
					new HttpLoadHelper(activity, false) {
						@Override
						public Object loadData() {
							return HomeLiveRepository.getInstance().hasLive();
						}

						@Override
						public void loadOK(View view, Object obj) {
							boolean hasLive = (boolean) obj;
							// Updates the dot on the follow tab at index 0; the last argument is
							// true only when that tab is the one selected.
							binding.titleMenu.updateTabPoint(0, hasLive, position == 0);
						}
					};
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			if (MyInfo.checkQK() || MyInfo.checkLiveQK() || BaseApplication.isDebugBuild()) {
				binding.titleMenu.setOnTabLongClickListener(new TitleMenuView.OnTabLongClickListener() {
					@Override
					public boolean onTabLongClick(int position, boolean isSwitch) {
						// Position 0 is skipped because the follow tab's fragment is not a
						// HomeLiveListFragment and the cast would fail. Returning false leaves the
						// long click unconsumed.
						if (position > 0 && fragmentList != null) {
							HomeLiveListFragment f = (HomeLiveListFragment) fragmentList.get(position);
							ToastUtil.show("此列表下有直播间：" + f.getLiveNum());
						}
						return false;
					}
				});
			}

			new HttpLoadHelper(activity, false) {
				@Override
				public Object loadData() {
					return HomeLiveRepository.getInstance().hasLive();
				}

				@Override
				public void loadOK(View view, Object obj) {
					boolean hasLive = (boolean) obj;
					binding.titleMenu.updateTabPoint(0, hasLive, false);
				}
			};

			binding.viewPager.setCurrentItem(curTypeIndex);
		} else {
			pagerAdapter.setFragments(new ArrayList<BaseFragment>(fragmentList));
			binding.titleMenu.setTitlesAndSelect(tabTitleList, curTypeIndex);
		}

		// Posted so the indicator update runs after the pager and menu have handled the current
		// item.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 先微移再复位，强制刷新指示器位置
				binding.titleMenu.setIndicatorPosition(binding.viewPager.getCurrentItem(), 0.0001f);
				binding.titleMenu.setIndicatorPosition(binding.viewPager.getCurrentItem(), 0f);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Flipping pauses while the fragment is paused and restarts in onResume.
		binding.scrollLayout.stopFlipping();
	}

	@Override
	public void onResume() {
		super.onResume();
		binding.scrollLayout.startFlipping();
	}

	@Override
	public void onDestroy() {
		if (ChatMsgManager.getInstance().noticeCallback == this) {
			ChatMsgManager.getInstance().noticeCallback = null;
		}
		super.onDestroy();
	}

	@Override
	public void onTabClick() {
		// Forwards only after init and while the loading view is hidden. Any exception from the
		// child page is printed, not thrown.
		if (!isInit()) {
			return;
		}
		try {
			if (!vLoading.isShown()) {
				if (fragmentList != null && !fragmentList.isEmpty()) {
					fragmentList.get(binding.viewPager.getCurrentItem()).onTabClick();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTabSelect(int index) {
		if (!isInit()) {
			return;
		}
		try {
			// 10000 表示选中默认标签
			if (index == 10000) {
				// Example: with defaultTabIndex 2, an index of 10000 selects page 2 without
				// animation.
				index = defaultTabIndex;
			}
			binding.viewPager.setCurrentItem(index, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//消息通知
	@Override
	public void onEvent(final int what, Object param) {
		if (!isInit()) {
			return;
		}
		// Run on the handler. Codes 1 and 3 open the follow tab, code 2 opens the default tab, and
		// other codes do nothing.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (what == 1) {
					binding.viewPager.setCurrentItem(0);
				} else if (what == 2) {
					binding.viewPager.setCurrentItem(defaultTabIndex);
				} else if (what == 3) {
					binding.viewPager.setCurrentItem(0);
				}
			}
		});
	}

	/**
	 * An empty or unchanged type returns false and leaves state alone. A new type shows the
	 * loading state, is stored, and returns true.
	 */
	public synchronized boolean setTypeIfChanged(String type) {
		LogUtil.info(tag, "checkTypeList start " + type);
		String oldType = currentType;
		if (TextUtils.isEmpty(type)) {
			return false;
		}
		if (type.equals(oldType)) {
			return false;
		}
		loading(null, false, R.drawable.common_empty_live, "暂无直播信息", "刷新");
		currentType = type;
		LogUtil.info(tag, "checkTypeList true");
		return true;
	}

}
