/*
 * Lists the fan clubs the current user has joined: fetchData gets them from the repository and
 * onDataBound binds them. onResume starts a new load through onViewReady only when
 * enableLoadable() returns true. onDataBound ends with compareAndSetLoadable(false, true), the
 * counterpart of that check.
 */
package com.qk.qingka.module.me.fansclub;

import android.os.Bundle;
import android.view.View;

import com.qk.qingka.databinding.ActivityFansClubJoinedBinding;
import com.qk.qingka.gson.MyJoinFansClubInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RecyclerUtil;
import unnamed.UserInfoRepository;

public class FansClubJoinedActivity extends MyActivity {

    public ActivityFansClubJoinedBinding binding;
    public FansClubJoinedAdapter adapter;
    public MyJoinFansClubInfo joinedInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFansClubJoinedBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (enableLoadable()) {
            onViewReady();
        }
    }

    @Override
    public void initView() {
        showTitleMessage("我加入的粉丝团");

        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new FansClubJoinedAdapter(this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return UserInfoRepository.getInstance().getMyJoinFansClub();
    }

    @Override
    public void onDataBound(Object data) {
        joinedInfo = (MyJoinFansClubInfo) data;
        List<MyJoinFansClubInfo.ListInfo> list = joinedInfo.list;
        // An empty or null list shows the empty layout and prompt. The adapter is cleared.
        if (list != null && list.size() > 0) {
            binding.layout.setVisibility(View.GONE);
            adapter.loadData(joinedInfo.list);
        } else {
            // Loading a new empty list instead of skipping loadData clears rows from an earlier
            // load when a reload comes back empty.
            binding.layout.setVisibility(View.VISIBLE);
            binding.emptyText.setText("你还没有应援的主播，快去看看");
            adapter.loadData(new ArrayList<MyJoinFansClubInfo.ListInfo>());
        }
        // Runs after both branches, so an empty result also updates the loadable state that
        // onResume checks.
        compareAndSetLoadable(false, true);
    }
}
