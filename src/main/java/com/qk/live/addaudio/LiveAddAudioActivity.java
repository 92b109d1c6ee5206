/*
 * Music-picking screen that holds one or two LiveAudioFragment pages in a ViewPager under tab
 * headers: local files, plus the music library when the screen is online. Playback on the pages
 * stops on tab switches, confirm, pause, cleanup and the final add. In single mode, a selection on
 * one page disables selecting on the other. The top-right action replaces the stored music with
 * the shared selectedMusic list and returns RESULT_OK. onCreate sets binding before initView, and
 * initView then calls setupTabs.
 */
package com.qk.live.addaudio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.live.databinding.LiveActivityAddAudioBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ColorCache;
import unnamed.EventLogger;
import unnamed.LiveMusicDbManager;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.MusicPlayer;
import unnamed.PermissionUtils;
import unnamed.ToastUtil;

public class LiveAddAudioActivity extends BaseActivity {

    /**
     * Both flags are overwritten from the launch extras in checkIntent.
     */
    public boolean online = false;
    public boolean singleMode = true;

    /**
     * Static, so it is filled once when the class loads and is shared by every instance of this
     * screen.
     */
    public static List<com.qk.live.room.music.LiveMusicBean> selectedMusic = MusicPlayer.getMusicList(false);
    public long roomId;

    public LiveActivityAddAudioBinding binding;

    @Override
    public boolean checkIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras the defaults stay (online false, singleMode true). With extras, a missing
        // key reads as false or 0, so singleMode becomes false unless "single" is passed.
        if (bundle != null) {
            online = bundle.getBoolean("online");
            singleMode = bundle.getBoolean("single");
            roomId = bundle.getLong("room_id");
        }
        return super.checkIntent(intent);
    }

    public final void setupTabs() {
        // If storage permission is not granted at this point, no pages are built and fragments
        // stays empty, so every size check below does nothing.
        if (!PermissionUtils.requestStoragePermission(activity, 0)) {
            return;
        }

        // The local page is always index 0, and the library page, when online, is index 1; the
        // rest of the class relies on this order.
        fragments.add(LiveAudioFragment.newInstance(false, singleMode));

        if (online) {
            fragments.add(LiveAudioFragment.newInstance(true, singleMode));
            binding.menuView.setVisibility(View.VISIBLE);
            binding.vLine.setVisibility(View.VISIBLE);
        } else {
            binding.menuView.setVisibility(View.GONE);
            binding.vLine.setVisibility(View.INVISIBLE);
        }

        // Both titles are passed even when only one page exists; in that case the menu is hidden.
        List<String> titles = Arrays.asList(new String[]{"本地", "乐库"});

        binding.menuView.setTabStyle(titles, -2, -2, -1, -1, -2, -2
                , -2, -2, null, ColorCache.getThemeColor(), -2, -2, -2);
        binding.menuView.setViewPager(binding.viewPager);

        binding.menuView.setOnTabClickListener(new HorizontalMenuView.OnTabClickListener() {
            @Override
            public void onTabClick(int index, boolean isOnlyRefresh) {
                // Any tab tap stops playback on every page.
                if(fragments.size() ==1){
                    ((LiveAudioFragment) fragments.get(0)).stopPlay();
                }else if(fragments.size() ==2){
                    ((LiveAudioFragment) fragments.get(0)).stopPlay();
                    ((LiveAudioFragment) fragments.get(1)).stopPlay();
                }
            }
        });

        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        //默认选择第二页
        binding.viewPager.setCurrentItem(1);
    }

    public void showMask() {
        binding.vMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        super.initView();
        showTitleWithData("添加音乐", "确定");
        setTitleMode(-1);
        binding.viewPager.setCanSlide(false);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.info(tag, "ViewPager onPageSelected " + position);
                // This applies only with two pages. Entering a page stops the other page's
                // playback, and in single mode selection here is disabled if the other page
                // already has a selection; one track chosen in the library makes the local page
                // unselectable.
                if(fragments.size() == 2){
                    if(position == 0){
                        ((LiveAudioFragment) fragments.get(1)).stopPlay();
                        if(singleMode){
                            if(((LiveAudioFragment) fragments.get(1)).getSelectedList().size()>0){
                                ((LiveAudioFragment) fragments.get(0)).setSelectEnable(false);
                            }else {
                                ((LiveAudioFragment) fragments.get(0)).setSelectEnable(true);
                            }
                        }
                    }else if(position == 1) {
                        ((LiveAudioFragment) fragments.get(0)).stopPlay();
                        if(singleMode){
                            if(((LiveAudioFragment) fragments.get(0)).getSelectedList().size()>0){
                                ((LiveAudioFragment) fragments.get(1)).setSelectEnable(false);
                            }else {
                                ((LiveAudioFragment) fragments.get(1)).setSelectEnable(true);
                            }
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The mask is hidden by tapping it, cancel or confirm, and Back also hides it before the
        // screen can close.
        binding.vMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.vMask.setVisibility(View.GONE);
            }
        });

        binding.vConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.vMask.setVisibility(View.GONE);
                // Confirm acts only on the page at index 0.
                if (fragments.size() > 0) {
                    ((LiveAudioFragment) fragments.get(0)).stopPlay();
                    ((LiveAudioFragment) fragments.get(0)).onConfirm();
                }
            }
        });

        binding.vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.vMask.setVisibility(View.GONE);
            }
        });


        setupTabs();
    }

    @Override
    public void onBackPressed() {
        if (binding.vMask.getVisibility() == View.VISIBLE) {
            binding.vMask.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void onClickTopRight(View v) {
        super.onClickTopRight(v);
        // Each page's playback is stopped before its selections are gathered.
        ArrayList musicList = new ArrayList<>();

        if (fragments.size() == 1) {
            ((LiveAudioFragment) fragments.get(0)).stopPlay();
            musicList.addAll(((LiveAudioFragment) fragments.get(0)).getSelectedList());
        } else if (fragments.size() == 2) {
            ((LiveAudioFragment) fragments.get(0)).stopPlay();
            musicList.addAll(((LiveAudioFragment) fragments.get(0)).getSelectedList());

            ((LiveAudioFragment) fragments.get(1)).stopPlay();
            musicList.addAll(((LiveAudioFragment) fragments.get(1)).getSelectedList());
        }
        EventLogger.logEvent("local_music_click_add_play_list");
        // One request with code 1 is posted for each entry in selectedMusic.
        for (com.qk.live.room.music.LiveMusicBean bean : selectedMusic) {
            LiveRoomManager.getInstance().postRequest(1);
        }

        // The stored list is cleared in both branches, and it is refilled, with a toast, only when
        // selectedMusic has entries.
        if (selectedMusic == null || selectedMusic.size() == 0) {
            LiveMusicDbManager.clearMusic();
        } else {
            LiveMusicDbManager.clearMusic();
            LiveMusicDbManager.saveMusicList(selectedMusic);
            ToastUtil.show("已添加");
        }

        // The result intent carries no extras, so the caller learns only that the screen ended
        // with RESULT_OK.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onCleanup() {
        // Same stop-all step as onPause, so no page keeps playing during cleanup.
        if(fragments.size() ==1){
            ((LiveAudioFragment) fragments.get(0)).stopPlay();
        }else if(fragments.size() ==2){
            ((LiveAudioFragment) fragments.get(0)).stopPlay();
            ((LiveAudioFragment) fragments.get(1)).stopPlay();
        }
    }

    @Override
    public void onPause() {
        // Playback stops before the superclass pause handling, so no page keeps playing once the
        // screen is hidden.
        if(fragments.size() ==1){
            ((LiveAudioFragment) fragments.get(0)).stopPlay();
        }else if(fragments.size() ==2){
            ((LiveAudioFragment) fragments.get(0)).stopPlay();
            ((LiveAudioFragment) fragments.get(1)).stopPlay();
        }
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is null until this line, and initView and setupTabs both read it.
        binding = LiveActivityAddAudioBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }
}
