/*
 * Builds a three-page pager of LiveUserManageFragment lists under a tab strip. The pages are
 * created in the order 1, 2, 4, matching the titles 管理员, 踢出, 禁言. Each page gets the style argument
 * and the callback held by this dialog.
 */
package com.qk.live.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.base.BaseFragment;
import com.qk.live.databinding.LiveDialogUserManageBinding;
import com.qk.live.room.party.LiveUserManageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.StringResultCallback;

/**
 * 房间用户管理 弹窗：管理员、踢出、禁言三个列表，每页一个 LiveUserManageFragment。
 * The page's list type is also its adapter mode (1 remove admin, 2 kick, 4 forbid); the room type
 * passed in is the adapter role.
 */
public class LiveUserManageDialog extends BaseDialogFragment {

    public LiveDialogUserManageBinding binding;
    /**
     * style is read from the "style" argument in initView. Without arguments it stays 0.
     */
    public int style;
    public StringResultCallback callback;

    public static LiveUserManageDialog newInstance(int style) {
        LiveUserManageDialog dialog = new LiveUserManageDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("style", style);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Row taps of every page report the user's uid here. Must be set before the dialog is shown.
     */
    public void setResultCallback(StringResultCallback callback) {
        // The callback is handed to the pages only when initView builds them, so setting it later
        // doesn't reach pages that already exist.
        this.callback = callback;
    }

    @Override
    public View getRootView() {
        binding = LiveDialogUserManageBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            style = getArguments().getInt("style");
        }
        // Each value is passed to newInstance as the page's list type, and its position must line
        // up with the tab titles below.
        int[] types = {1, 2, 4};
        List<BaseFragment> fragments = new ArrayList<>();
        for (int type : types) {
            LiveUserManageFragment fragment = LiveUserManageFragment.newInstance(type, style);
            fragment.setResultCallback(callback);
            fragments.add(fragment);
        }
        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        binding.userMenuList.setTabTitles(Arrays.asList("管理员", "踢出", "禁言"));
        // The tab strip follows the pager, so tapping a tab or swiping keeps the two in step.
        binding.userMenuList.setViewPager(binding.viewPager);
    }

    @Override
    public void load() {
    }
}
