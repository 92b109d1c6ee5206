/*
 * Shows one party ranking category as two swipeable child lists, labelled day and week, under a
 * tab menu, with a shared total line above them. onCreate reads category and isSuper from the
 * arguments written by newInstance, then inflates the binding. It reveals the total line only for
 * category 1. initView then builds the two LivePartyRankFragment pages and relies on those fields
 * being set. Tab clicks and page changes both move the highlight between tvLeft and tvRight, but
 * only tab clicks log an event.
 */
package com.qk.live.rank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.live.R;
import com.qk.live.databinding.LiveFragmentPartyRankFirstBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppInfo;
import unnamed.EventLogger;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;

public class LivePartyRankFirstFragment extends BaseFragment {
    /**
     * On a tab click, 0 selects the rich events and any other value selects the star events; only
     * 1 makes the total line visible.
     */
    private int category;
    private LiveFragmentPartyRankFirstBinding binding;
    private boolean isSuper;

    public static LivePartyRankFirstFragment newInstance(int category, boolean isSuper) {
        LivePartyRankFirstFragment fragment = new LivePartyRankFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cat", category);
        bundle.putBoolean("super", isSuper);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        List<BaseFragment> fragments = new ArrayList<>();

        // Both pages share category and isSuper and differ only in the first argument: 5 for the
        // day tab and 0 for the week tab.
        LivePartyRankFragment todayFragment = LivePartyRankFragment.newInstance(5, category,isSuper);
        LivePartyRankFragment weekFragment = LivePartyRankFragment.newInstance(0, category,isSuper);
        // Both pages write into the same tvTotal, so it shows the text from whichever page
        // reported last.
        todayFragment.setResultListener(new StringResultCallback() {
            @Override
            public void result(String result) {
                binding.tvTotal.setText(result);
            }
        });
        weekFragment.setResultListener(new StringResultCallback() {
            @Override
            public void result(String result) {
                binding.tvTotal.setText(result);
            }
        });
        fragments.add(todayFragment);
        fragments.add(weekFragment);
        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        List<String> names = Arrays.asList("日榜", "周榜");
        // The second color passed depends on AppInfo.isFlagApp(): #ffffff when it is true, #222222
        // otherwise.
        binding.vMenuList.setTabStyle(names, -2, -2,
                Color.parseColor("#999999"),
                Color.parseColor(AppInfo.isFlagApp() ? "#ffffff" : "#222222"),
                -2, -2, -2, -2, null,
                -2, -2, 0, -2);
        binding.vMenuList.setViewPager(binding.viewPager);
        binding.vMenuList.setOnTabClickListener(new HorizontalMenuView.OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean isClick) {
                // Position 0 gives tvLeft the highlight background and clears tvRight; any other
                // position does the reverse, with 0 removing the background resource.
                binding.tvLeft.setBackgroundResource(position == 0 ? R.drawable.live_shape_party_rank_top_bg_2 : 0);
                binding.tvRight.setBackgroundResource(position != 0 ? R.drawable.live_shape_party_rank_top_bg_2 : 0);

                // The event name depends on both category and tab: category 0 logs rich day or
                // rich week, any other value logs star day or star week, each with the current
                // room id.
                if (category == 0) {
                    if (position == 0) {
                        EventLogger.logEventWithParam("live_room_click_rank_party_rich_day","room_id", LiveRoomManager.getInstance().getRoomIdString());
                    } else {
                        EventLogger.logEventWithParam("live_room_click_rank_party_rich_week","room_id", LiveRoomManager.getInstance().getRoomIdString());
                    }
                } else {
                    if (position == 0) {
                        EventLogger.logEventWithParam("live_room_click_rank_party_star_day","room_id", LiveRoomManager.getInstance().getRoomIdString());
                    } else {
                        EventLogger.logEventWithParam("live_room_click_rank_party_star_week","room_id", LiveRoomManager.getInstance().getRoomIdString());
                    }
                }
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Repeats the highlight logic without logging, so the highlight follows swipes as
                // well as tab clicks.
                binding.tvLeft.setBackgroundResource(position == 0 ? R.drawable.live_shape_party_rank_top_bg_2 : 0);
                binding.tvRight.setBackgroundResource(position != 0 ? R.drawable.live_shape_party_rank_top_bg_2 : 0);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, category stays 0 and isSuper stays false.
        if (getArguments() != null) {
            category = getArguments().getInt("cat");
            isSuper = getArguments().getBoolean("super");
        }
        // The binding is created here because initView reads it and its views.
        binding = LiveFragmentPartyRankFirstBinding.inflate(getLayoutInflater());
        init(binding);
        if (category == 1) {
            binding.tvTotal.setVisibility(View.VISIBLE);
        }
    }
}
