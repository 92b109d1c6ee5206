/*
 * Shows the home find recommendation feed in a two-column staggered grid that supports
 * pull-to-refresh and load-more. The first load and onRefresh fetch page 0 from HomeRepository,
 * while onLoadMore passes the last item's tms as a cursor; fresh pages go through updateUI and
 * applyPageData into HomeFindHotAdapter. Visible ranges report their playbill items as exposures,
 * and pending exposures are uploaded on resume, on pause and one second after a page is applied.
 * After login, the follow states of anchor rows are fetched again and written into the adapter's
 * beans.
 */
package com.qk.qingka.module.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qk.lib.common.bean.ExposureBean;
import com.qk.lib.common.view.rv.StaggeredDividerItemDecoration;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.databinding.FragmentHomeFindHotBinding;
import com.qk.qingka.main.activity.MyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.ExposureManager;
import unnamed.ExposureReporter;
import unnamed.HomeRepository;
import unnamed.HttpLoadHelper;
import unnamed.LogUtil;
import unnamed.ProfileDataManager;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;

public class HomeFindHotFragment extends MyFragment implements XRecyclerView.LoadingListener {

	public HomeFindHotAdapter adapter; // 推荐
	public HomeFindPageBean pageBean;

	public FragmentHomeFindHotBinding binding;
	/**
	 * Sets both the grid's column count and the size of the arrays used to read visible positions;
	 * the scroll check reads slots 0 and 1, so it relies on this being 2.
	 */
	public final int spanCount = 2;

	public HomeRepository repository = HomeRepository.getInstance();
	public StaggeredGridLayoutManager layoutManager;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVisitorMode();
		// The binding is inflated here in onCreate, before initLayout receives it.
		binding = FragmentHomeFindHotBinding.inflate(getLayoutInflater());
		initLayout(binding);
	}

	@Override
	public void load() {
		// Shows the loading state with a placeholder image, a no-content message and a refresh
		// label.
		loading(null, false, R.drawable.icon_default_anchor, "暂无推荐内容", "刷新");
	}

	@Override
	public void screenAdapt() {
		View backgroundView = v.findViewById(com.qk.qingka.R.id.background);
		ViewGroup.LayoutParams lp = backgroundView.getLayoutParams();
		// The background view's height is the screen height minus 238dp.
		lp.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dp2px(238);
	}

	@Override
	public void initView() {
		layoutManager = (StaggeredGridLayoutManager) RecyclerUtil.createStaggeredGrid(binding.listView, true, spanCount);
		binding.listView.setLoadMoreLimit(30);
		// With no item animator, the frequent notifyDataSetChanged calls redraw rows without
		// change animations.
		binding.listView.setItemAnimator(null);
		binding.listView.setLoadingListener(this);
		// Guard so that a repeated initView does not stack a second divider decoration.
		if (binding.listView.getItemDecorationCount() == 0) {
			binding.listView.addItemDecoration(new StaggeredDividerItemDecoration(12));
		}
		adapter = new HomeFindHotAdapter(activity);
		binding.listView.setAdapter(adapter);
		binding.listView.setFooterHeight((int) getResources().getDimension(R.dimen.title_height));
		binding.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				int[] lastVisibleItem = new int[spanCount];
				layoutManager.findFirstCompletelyVisibleItemPositions(lastVisibleItem);
				// Rebinds all rows when scrolling stops with position 0 fully visible at the top
				// of the first column, or whenever position 1 is the first fully visible item in
				// the second column.
				if ((newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem[0] == 0) || lastVisibleItem[1] == 1) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		// 反馈可视范围内的播单
		binding.listView.setVisibleRangeListener(new XRecyclerView.VisibleRangeListener() {
			@Override
			public void onVisibleRangeChanged(int start, int end) {
				reportVisibleRange(start, end);
			}
		});
	}

	@Override
	public void onRefresh() {
		// The refresh is flagged here and unflagged in onAfterLoad; onLoadMore drops its result
		// while isUpdate() reports true.
		isUpdate(false, true);
		new AsyncLoadHelper(activity, binding.listView, true) {

			@Override
			public Object loadData() {
				return repository.getHomeFindPage(0);
			}

			@Override
			public void onAfterLoad(Object o) {
				isUpdate(true, false);
			}

			@Override
			public void onDataReceived(Object o) {
				HomeFindPageBean bean = (HomeFindPageBean) o;
				// An empty page shows the nothing-loaded state but is still stored, so doUpdate
				// can see that there is no data.
				if (bean.isNoDate()) {
					showLoadingNothing(null, "刷新");
					pageBean = bean;
				} else {
					updateUI(o);
				}
			}
		};
	}

	@Override
	public void onLoadMore() {
		new AsyncLoadHelper(activity, binding.listView, false) {

			@Override
			public Object loadData() {
				// The tms of the adapter's last item is the paging cursor; a refresh uses 0.
				return repository.getHomeFindPage(adapter.getLastData().tms);
			}

			@Override
			public void onDataReceived(Object o) {
				if (isUpdate()) return;
				HomeFindPageBean bean = (HomeFindPageBean) o;
				adapter.addDataAndSetLoadMoreEnabled(binding.listView, bean.list);
			}
		};
	}

	@Override
	public void doUpdate(boolean fromTabClick) {
		// A tab click does nothing here. Otherwise, a missing or empty page gets a full loading
		// screen, and a populated one gets a list refresh.
		if (!fromTabClick) {
			if (pageBean == null || pageBean.checkNoData()) {
				loading(null, "刷新");
			} else {
				binding.listView.refresh();
			}
		}
	}

	@Override
	public Object loadData() {
		return repository.getHomeFindPage(0);
	}

	@Override
	public void onTabClick() {
		checkUpdate(false);
	}

	@Override
	public void updateUI(Object data) {
		// Hides scrollView once data arrives.
		binding.scrollView.setVisibility(View.GONE);
		pageBean = (HomeFindPageBean) data;
		applyPageData();

		// Waits one second so the grid has laid out the new rows before their visible positions
		// are read.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pageBean.list != null && pageBean.list.size() > 0) {
					RecyclerView.LayoutManager linearLayoutManager = binding.listView.getLayoutManager();
					if (linearLayoutManager instanceof StaggeredGridLayoutManager) {
						StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) linearLayoutManager;
						int[] start = new int[gridLayoutManager.getSpanCount()];
						gridLayoutManager.findFirstVisibleItemPositions(start);
						// Takes the smallest first-visible and largest last-visible position
						// across both columns as the range to report.
						int start2 = XRecyclerView.findMin(start);

						int[] end = new int[gridLayoutManager.getSpanCount()];
						gridLayoutManager.findLastVisibleItemPositions(end);
						int end2 = XRecyclerView.findMax(end);

						reportVisibleRange(start2, end2);
					}
				}
				ExposureManager.uploadPending(activity);
			}
		}, 1000);

	}

	public void applyPageData() {
		adapter.loadDataAndSetLoadMoreEnabled(binding.listView, pageBean.list);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ExposureManager.uploadPending(activity);
			}
		}, 1000);

	}

	@Override
	public void onResume() {
		super.onResume();
		ExposureManager.uploadPending(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		ExposureManager.uploadPending(activity);
	}

	@Override
	public void onLoginSuccess() {
		List<Long> ids = new ArrayList<>();
		// Collects the uid of every anchor row so one request can fetch all of their follow
		// states.
		for (AudioBookBean bean : adapter.getDataList()) {
			if (bean != null && bean.type == 2) {
				ids.add(bean.anchor.uid);
			}
		}
		// No request is made when the feed has no anchor rows.
		if (ids.size() > 0) {
			new HttpLoadHelper(activity, false) {

				@Override
				public Object loadData() {
					return ProfileDataManager.getInstance().getFollowStates(ids);
				}

				@Override
				public void loadOK(View view, Object data) {
					HashMap<Long, Integer> followMap = (HashMap<Long, Integer>) data;
					for (AudioBookBean bean : adapter.getDataList()) {
						if (bean != null && bean.type == 2) {
							// The returned map is looked up by each anchor's uid.
							bean.anchor.follow_state = followMap.get(bean.anchor.uid);
						}
					}
					adapter.notifyDataSetChanged();
				}

			};
		}

	}

	/**
	 * Synchronized and working on a copy of the data list, so overlapping range callbacks and the
	 * delayed report build their lists one at a time from a snapshot.
	 */
	public final synchronized void reportVisibleRange(int start, int end) {
		LogUtil.info(tag, "visibleRangeChanged from " + start + " to " + end);
		List<ExposureBean> list = new ArrayList<>();
		List<AudioBookBean> datas = new ArrayList<>();
		datas.addAll(adapter.getDataList());
		try {
			String ids = "";
			String names = "";
			// Checks indices from start to end - 2; for example, start 0 and end 5 check items 0
			// to 3. Indices outside the data list are skipped.
			for (int i = start; i < end - 1; i++) {
				if (i >= 0 && i < datas.size()) {
					if (datas.get(i).type == 3) {
						// Only playbill rows (type 3) become exposures, each recording its adapter
						// index, program id and source.
						ExposureBean exposureBean = new ExposureBean(2, i, datas.get(i).program.id, datas.get(i).from);
						list.add(exposureBean);

						ids += " " + exposureBean.getId();
						names += " " + datas.get(i).program.name;
					}
				}
			}
			LogUtil.info(tag, "visibleRangeChanged visible size:" + list.size() + " ids:" + ids + " names:" + names);
		} catch (Exception e) {
		}
		ExposureReporter.getInstance().reportExposures(list);
	}
}
