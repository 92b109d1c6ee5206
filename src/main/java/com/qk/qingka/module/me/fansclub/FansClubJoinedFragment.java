/*
 * Fragment listing the fans clubs the current user has joined. onCreate inflates the binding and
 * hands it to init, and initView wires a vertical RecyclerView to a FansClubJoinedAdapter. load
 * fetches the list through UserInfoRepository on an HttpLoadHelper, then either feeds the adapter
 * or shows the empty-state layout.
 */
package com.qk.qingka.module.me.fansclub;

import android.os.Bundle;
import android.view.View;

import com.qk.qingka.databinding.FragmentFansClubJoinedBinding;
import com.qk.qingka.gson.MyJoinFansClubInfo;
import com.qk.qingka.main.activity.MyFragment;

import unnamed.HttpLoadHelper;
import unnamed.RecyclerUtil;
import unnamed.UserInfoRepository;

public class FansClubJoinedFragment extends MyFragment {
    public FragmentFansClubJoinedBinding binding;
    public MyJoinFansClubInfo info;
    public FansClubJoinedAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentFansClubJoinedBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new FansClubJoinedAdapter(activity);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void load() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getMyJoinFansClub();
            }

            @Override
            public void loadOK(View view, Object o) {
                // A response whose isOK is false leaves the views untouched and skips isInit.
                info = (MyJoinFansClubInfo) o;
                if (info.isOK()) {
                    // A null or empty list shows listLayout with the empty prompt. Otherwise
                    // listLayout is hidden and the rows go to the adapter.
                    if (info.list != null && info.list.size() > 0) {
                        binding.listLayout.setVisibility(View.GONE);
                        adapter.loadData(info.list);
                    } else {
                        binding.listLayout.setVisibility(View.VISIBLE);
                        binding.emptyText.setText("你还没有应援的主播，快去看看");
                    }
                    isInit(false, true);
                }
            }
        };
    }
}
