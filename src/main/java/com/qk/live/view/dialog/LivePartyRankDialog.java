/*
 * Shows a dialog with a tab strip over a pager of online-user and party ranking pages, configured
 * from arguments read in onCreateView. When from is 3 it holds only an online-user page, whose
 * refresh icon spins and updates the tab title with a count. Otherwise it shows rich and star rank
 * pages, optionally preceded by an online page, plus a button that opens an about popup. Tab
 * clicks are logged as analytics events with the room id.
 */
package com.qk.live.view.dialog;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.live.R;
import com.qk.live.databinding.LiveDialogPartyRankBinding;
import com.qk.live.rank.LivePartyRankFirstFragment;
import com.qk.live.room.hotline.LiveOnLineFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseDialog;
import unnamed.ClickListener;
import unnamed.EventLogger;
import unnamed.LiveDialogs;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;

public class LivePartyRankDialog extends BaseDialogFragment {
    private boolean isSuper;
    private boolean showOnline;
    private long onlineNum;
    /**
     * Chooses the layout: 3 gives the online-only view, and 2 with showOnline opens on the second
     * tab.
     */
    private int from;

    LiveDialogPartyRankBinding binding;
    /**
     * About popup, built on the first tap and reused after that.
     */
    BaseDialog popup;

    @Override
    public View getRootView() {
        binding = LiveDialogPartyRankBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // Without a bundle, both flags stay false and both counts stay zero, which gives the
        // two-tab rank layout.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.isSuper = bundle.getBoolean("is_super");
            this.from = bundle.getInt("from");
            this.showOnline = bundle.getBoolean("onCall");
            this.onlineNum = bundle.getLong("num");
        }
    }

    @Override
    public void load() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<BaseFragment> fragments = new ArrayList<>();

        List<String> titleList;
        if (from == 3) {  //只显示在线人数
            LiveOnLineFragment onLineFragment = LiveOnLineFragment.newInstance(1L);
            // Any result from the online page closes this dialog.
            onLineFragment.setShareCallback(ids -> onOnlineResult(ids));
            fragments.add(onLineFragment);

            titleList = Arrays.asList("在线人数(" + onlineNum + ")");

            binding.ivChange.setImageResource(R.drawable.live_ic_online_change);
            binding.ivRankPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithParam("live_room_click_online_num_pop_refresh_btn", "room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                    // Spins the refresh icon one full turn at constant speed over 500 ms.
                    ObjectAnimator objectAnim = ObjectAnimator.ofFloat(binding.ivChange, "rotation", 0, 360);
                    objectAnim.setInterpolator(new LinearInterpolator());
                    objectAnim.setDuration(500);
                    objectAnim.start();

                    // Each tap installs a new count callback that rewrites the title of tab 0, for
                    // example to "在线人数(12)".
                    onLineFragment.setCountCallback(new StringResultCallback() {
                        @Override
                        public void result(String data) {
                            binding.vMenuList.setTabTitle(0, "在线人数(" + data + ")");
                        }
                    });
                }
            });

            // Hides the divider line in online-only mode.
            binding.vLine.setVisibility(View.GONE);
        } else {
            if (showOnline) {
                LiveOnLineFragment onLineFragment = LiveOnLineFragment.newInstance(1L);
                onLineFragment.setShareCallback(new StringResultCallback() {
                    @Override
                    public void result(String ids) {
                        dismiss();
                    }
                });
                fragments.add(onLineFragment);
            }
            // Index 0 and index 1 create the two rank pages, and their order matches the "富豪榜" and
            // "明星榜" titles.
            fragments.add(LivePartyRankFirstFragment.newInstance(0, isSuper));
            fragments.add(LivePartyRankFirstFragment.newInstance(1, isSuper));

            if (showOnline) {
                titleList = Arrays.asList("在线人数(" + onlineNum + ")", "富豪榜", "明星榜");
            } else {
                titleList = Arrays.asList("富豪榜", "明星榜");
            }

            binding.ivRankPoint.setOnClickListener(new ClickListener(1000) {
                @Override
                public void onClicked(View v) {
                    // Creates the popup once on the first tap; later taps show the same instance.
                    if (popup == null) {
                        popup = LiveDialogs.showPartyRankAboutDialog(LivePartyRankDialog.this.activity);
                    }

                    popup.show();
                }
            });
        }

        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        binding.viewpager.setAdapter(fragmentPagerAdapter);

        // Only the colour arguments change between modes. Online-only uses plain white text and a
        // transparent colour, while the rank modes use translucent white and a purple.
        binding.vMenuList.setTabStyle(titleList, -2, -2, from == 3 ? Color.WHITE : 0xA6FFFFFF, Color.WHITE, -2, -2, -2, -2, null, from == 3 ? Color.TRANSPARENT : 0xFF8B6EFF, -2, -2, -2);
        binding.vMenuList.setViewPager(binding.viewpager);
        // With the online tab first, from 2 opens on index 1, the rich list.
        if (showOnline && from == 2) {
            binding.viewpager.setCurrentItem(1);
        }
        binding.vMenuList.setOnTabClickListener(new HorizontalMenuView.OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean first) {
                // Only position 0 logs the rich-list event; every other position logs the
                // star-list event.
                if (position == 0) {
                    EventLogger.logEventWithParam("live_room_click_rank_party_rich", "room_id", LiveRoomManager.getInstance().getRoomIdString());
                } else {
                    EventLogger.logEventWithParam("live_room_click_rank_party_star", "room_id", LiveRoomManager.getInstance().getRoomIdString());
                }
            }
        });
    }

    /**
     * Closes the dialog no matter which ids are passed.
     */
    private void onOnlineResult(String ids) {
        dismiss();
    }

}
