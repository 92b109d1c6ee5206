/*
 * Audiobook library screen that shows theme playlists in a vertical list. initView sets up the
 * list with pull-to-refresh turned off and an 8dp footer. onViewReady starts loadAsync with an
 * empty-state image, text and retry label. fetchData supplies the list, and onDataBound hands it
 * to ListenLibraryAdapter.
 */
package com.qk.qingka.module.listen;

import android.os.Bundle;

import com.qk.lib.common.base.BaseList;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityListenLibraryBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ListenApi;
import unnamed.RecyclerUtil;

/**
 * 听书馆
 */
public class ListenLibraryActivity extends MyActivity {

    public ActivityListenLibraryBinding binding;
    public ListenLibraryAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityListenLibraryBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        showTitleEmpty();
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new ListenLibraryAdapter(self);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setFooterHeight((int) this.getResources().getDimension(R.dimen.dp8));

    }

    @Override
    public void onDataBound(Object data) {
        BaseList dataList = (BaseList) data;
        // A null or empty result is skipped, so the adapter keeps whatever it already shows.
        if (dataList != null && dataList.size() > 0) {
            adapter.loadData(dataList);
        }
    }

    @Override
    public void onResume() {
        attachPlayerView();
        super.onResume();
    }

    @Override
    public void onViewReady() {
        loadAsync(null, false, R.drawable.empty_common, "暂无内容", "刷新");
    }

    @Override
    public Object fetchData() {
        return ListenApi.getLibraryList();
    }
}
