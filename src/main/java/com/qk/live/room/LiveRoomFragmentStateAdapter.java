/*
 * Supplies LiveRoomFragments to a ViewPager2 with an effectively endless page count by cycling
 * through five slots, where each position maps to position % 5. createFragment reuses the fragment
 * in a slot unless it is null or destroyed. Only the first fragment ever created receives
 * isFirstRoom true, so only that one loads itself in load().
 */
package com.qk.live.room;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;

public class LiveRoomFragmentStateAdapter extends FragmentStateAdapter {

    public List<LiveRoomFragment> fragments;
    public boolean firstRoomFlag = true;

    public LiveRoomFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);

        fragments = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            fragments.add(i, null);
        }
    }

    @NonNull
    @Override
    public LiveRoomFragment createFragment(int position) {
        int realPosition = toRealPosition(position);
        LiveRoomFragment fragment = fragments.get(realPosition);
        if (fragment == null || fragment.destroyed) {
            LogUtil.assertLog("房间", "创建容器 createFragment " + (fragment == null ? "new" : "onDestroy") + " position " + position + " " + realPosition);
            fragment = LiveRoomFragment.newInstance(firstRoomFlag);
            fragments.set(realPosition, fragment);
            firstRoomFlag = false;
        }
        return fragment;
    }

    public LiveRoomFragment getFragmentAt(int position) {
        int realPosition = toRealPosition(position);
        return fragments.get(realPosition);
    }

    public int toRealPosition(int position) {
        return (int) getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        // Example: positions 2, 7 and 12 all map to slot 2 and share one item id.
        return position % fragments.size();
    }

    @Override
    public int getItemCount() {
        // An effectively endless count lets the user keep paging in either direction.
        return Integer.MAX_VALUE;
    }
}
