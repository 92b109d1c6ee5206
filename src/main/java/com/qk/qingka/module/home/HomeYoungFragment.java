/*
 * Shows a three-column grid of programs from HomeRepository.getProgramList, with a help icon that
 * opens a feedback web page. The first load and later updates go through loading(), and pulls go
 * through onRefresh, which shows the empty state instead of the grid when the result has no data.
 * onLoadMore is empty, so the grid never pages.
 */
package com.qk.qingka.module.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.databinding.FragmentHomeYoungBinding;
import com.qk.qingka.main.activity.MyFragment;

import java.util.List;

import com.qk.qingka.bean.ProgramBean;

import unnamed.AsyncLoadHelper;
import unnamed.HomeRepository;
import unnamed.HttpManager;
import unnamed.RecyclerUtil;
import unnamed.WebRouter;

public class HomeYoungFragment extends MyFragment implements XRecyclerView.LoadingListener {
	public FragmentHomeYoungBinding binding;
	public HomeYoungAdapter adapter;
	public HomeRepository dataManager = HomeRepository.getInstance();
	
	@Override
	public void doUpdate(boolean loadData) {
		// With nothing shown yet, a full loading view replaces the grid; otherwise the grid's own
		// pull-to-refresh runs.
		if (adapter.isEmpty()) {
			loading(null, "刷新");
		} else {
			binding.recyclerView.refresh();
		}
	}
	
	@Override
	public void initView() {
		binding.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/mine/help_feedback.html"));
			}
		});
		RecyclerUtil.setupGridLayout(binding.recyclerView,  true, 3);
		binding.recyclerView.setLoadingListener(this);
		adapter = new HomeYoungAdapter(activity);
		binding.recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = FragmentHomeYoungBinding.inflate(getLayoutInflater());
		init(binding);
		adapterStatus();
	}
	
	@Override
	public Object loadData() {
		return dataManager.getProgramList();
	}
	
	@Override
	public void load() {
		loading(null, "刷新");
	}
	
	@Override
	public void updateUI(Object what) {
		// Expects the List<ProgramBean> that getProgramList returns; any other type fails at the
		// cast.
		adapter.loadData((List<ProgramBean>) what);
	}
	
	@Override
	public void onTabClick() {
		checkUpdate(false);
	}
	
	@Override
	public void onRefresh() {
		// isUpdate(false, true) here is paired with isUpdate(true, false) in onAfterLoad, once the
		// load has finished.
		isUpdate(false, true);
		new AsyncLoadHelper(activity, binding.recyclerView, true) {
			@Override
			public Object loadData() {
				return dataManager.getProgramList();
			}
			
			@Override
			public void onDataReceived(Object what) {
				// The result must be a BaseList. When isNoDate() reports no data, the empty state
				// is shown and the grid keeps its old contents.
				BaseList list = (BaseList) what;
				if (!list.isNoDate()) {
					updateUI(what);
				} else {
					showLoadingNothing(null, "刷新");
				}
			}
			
			@Override
			public void onAfterLoad(Object what) {
				isUpdate(true, false);
			}
		};
	}
	
	@Override
	public void onLoadMore() {
	
	}
}
