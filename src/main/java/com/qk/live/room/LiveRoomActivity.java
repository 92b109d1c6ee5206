/*
 * Hosts live rooms as pages of a vertical ViewPager2 and loads each page's room through
 * LiveRoomFragment.loadRoom. Each load is stamped with a sequence number taken from
 * LiveRoomManager.requestSeq under LiveRoomManager.LOCK. A load that a newer slide or room change
 * has overtaken is never started. Leaving goes through exitWithMessage: with a modeView the view
 * handles the exit, and without one finishRoom runs directly. finishRoom either reloads the
 * current page for changeRoomUid or closes the activity. The lifecycle calls (resume, pause,
 * destroy, activity results) are passed on to modeView while one is set.
 */
package com.qk.live.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.databinding.LiveActivityRoomBinding;
import com.qk.live.room.over.LiveOverBean;
import com.qk.live.room.over.LiveOverDialog;

import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * 直播间页面。房间放在竖向的ViewPager2里，每页一个LiveRoomFragment；上下滑动切换到相邻的房间，
 * 当前房间的LiveModeView由fragment创建后放回modeView。
 */
public class LiveRoomActivity extends BaseActivity {
    public LiveActivityRoomBinding binding;
    public View rootView;
    public LiveRoomFragmentStateAdapter adapter;
    public LiveRoomFragment roomFragment;
    public LiveModeView modeView;
    /**
     * 当前房间的消息Handler，由LiveModeView.initParams替换
     */
    public Handler handler;
    /**
     * This is the shared manager. This activity writes its liveUid and requestSeq.
     */
    public LiveRoomManager liveRoomManager = LiveRoomManager.getInstance();

    public long uid;
    public boolean isCreate;
    public boolean fromNotify;
    public int hotListIndex;
    public int source;
    public String statsSource;
    public String enterSource;
    public boolean isAnchor;
    /**
     * 非0时表示退出当前房间后进入这个主播的房间
     */
    public long changeRoomUid;
    public LiveOverBean overBean;
    /**
     * position is the ViewPager2 index of the page that holds the current room.
     */
    public int position;

    @Override
    public boolean checkIntent(Intent intent) {
        uid = intent.getLongExtra("uid", 0);
        // A missing uid extra reads as 0, which ends the activity before any view is built.
        if (uid == 0) {
            ToastUtil.show("主播id错误");
            finish();
            return false;
        }
        // 进房前先写入LiveRoomManager，willEnterRoom按liveUid请求
        liveRoomManager.liveUid = uid;
        isCreate = intent.getBooleanExtra("is_create", false);
        fromNotify = intent.getBooleanExtra("is_invisible", false);
        hotListIndex = intent.getIntExtra("hot_list_index", 0);
        source = intent.getIntExtra("source", 0);
        statsSource = intent.getStringExtra("stats_source");
        enterSource = intent.getStringExtra("enter_source");
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LiveActivityRoomBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        rootView = binding.getRoot();
        // requestSeq is reset under the same lock that slideRoom and finishRoom use to increment
        // it.
        synchronized (LiveRoomManager.LOCK) {
            liveRoomManager.requestSeq = 0;
        }
        adapter = new LiveRoomFragmentStateAdapter(this);
        binding.vpMode.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        binding.vpMode.setAdapter(adapter);
        // 从中间开始，上下都能无限滑动；起始页对应第一个fragment
        position = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % adapter.fragments.size();
        binding.vpMode.setCurrentItem(position, false);
        // Paging and the side drawer both start locked. setScrollEnabled and setFlagH open them
        // later.
        setScrollEnabled(false);
        setFlagH(false);
        binding.vpMode.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                // Selecting the page that is already loaded, such as the initial setCurrentItem,
                // doesn't start a new room.
                if (pos != position) {
                    slideRoom(pos);
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        binding.ivLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 滑动到另一页：释放当前房间，新页按列表位置加载相邻的房间
     */
    public void slideRoom(final int pos) {
        // The list index moves by as many pages as were swiped. Example: hotListIndex 5, one page
        // down from position → 6; one page up → 4.
        final int slideIndex = hotListIndex + pos - position;
        hotListIndex = slideIndex;
        final long seq;
        synchronized (LiveRoomManager.LOCK) {
            seq = ++liveRoomManager.requestSeq;
        }
        LogUtil.assertLog("房间", "滑动切换 slideIndex " + slideIndex);
        compareAndSetInteractive(true, false);
        // The old room is released while position still points at its page, because cleanLive
        // looks up the fragment by position.
        cleanLive();
        position = pos;
        // The load is posted so the pager can settle on the new page first. If no fragment exists
        // at pos by then, nothing is loaded.
        binding.vpMode.post(new Runnable() {
            @Override
            public void run() {
                roomFragment = adapter.getFragmentAt(pos);
                // A second swipe before this runs raises requestSeq, so only the latest swipe's
                // page loads.
                if (roomFragment != null && seq == liveRoomManager.requestSeq) {
                    roomFragment.loadRoom(true, true, seq, slideIndex);
                }
            }
        });
    }

    public void setScrollEnabled(boolean enabled) {
        binding.vpMode.setUserInputEnabled(enabled);
    }

    /**
     * 侧边栏是否可以拉出
     */
    public void setFlagH(boolean enabled) {
        binding.root.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void hideLoading() {
        binding.ivLoading.setVisibility(View.GONE);
    }

    public void showOverDialog(LiveOverBean bean) {
        hideLoading();
        dismissLoadingDialog();
        // A toast is shown only when the bean carries an error and is not OK. The dialog opens
        // either way, even for a null bean.
        if (bean != null && !TextUtils.isEmpty(bean.getError()) && !bean.isOK()) {
            ToastUtil.show(bean.getError());
        }
        new LiveOverDialog(this, bean).show();
    }

    public void exitRoom() {
        exitWithMessage(null, false);
    }

    /**
     * 没有直播模式视图时直接关闭页面，否则交给视图退出房间
     */
    public synchronized void exitWithMessage(final String tips, boolean live) {
        // With no mode view the page closes on the UI thread, so this can be called from any
        // thread.
        if (modeView == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(tips)) {
                        ToastUtil.showLong(tips);
                    }
                    finishRoom();
                }
            });
        } else {
            modeView.exitRoom(tips, live);
        }
    }

    /**
     * 释放当前房间的视图和资源，不关闭页面
     */
    public void cleanLive() {
        // If no fragment has been recorded yet, the one at the current position is released.
        if (roomFragment == null) {
            roomFragment = adapter.getFragmentAt(position);
        }
        if (roomFragment != null) {
            roomFragment.release();
        }
        // Clearing modeView makes later lifecycle and back handling skip the old room.
        modeView = null;
    }

    public void finishRoom() {
        cleanLive();
        // A pending room change reloads the current page with the new uid and a fresh sequence,
        // instead of closing.
        if (changeRoomUid != 0) {
            // 换到另一个主播的房间，在当前页重新加载
            uid = changeRoomUid;
            liveRoomManager.liveUid = uid;
            changeRoomUid = 0;
            final long seq;
            synchronized (LiveRoomManager.LOCK) {
                seq = ++liveRoomManager.requestSeq;
            }
            // Without a fragment the change is dropped and the activity closes below.
            if (roomFragment != null) {
                roomFragment.loadRoom(true, false, seq, hotListIndex);
                return;
            }
        }
        // This guard keeps a second finish from running the close steps again.
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        // liveUid goes back to 0 so the manager no longer refers to this room.
        liveRoomManager.liveUid = 0;
        finish();
        overridePendingTransition(0, R.anim.common_out_to_down);
    }

    @Override
    public void onClickBack(boolean isDeviceBack) {
        if (modeView != null) {
            modeView.onExitClick(isDeviceBack);
        } else {
            exitRoom();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 最小化后回到房间
        getWindow().getDecorView().setVisibility(View.VISIBLE);
        long newUid = intent.getLongExtra("uid", 0);
        // A missing uid, or the same anchor, only brings the room back into view. A different
        // anchor is stored in changeRoomUid, and exitRoom then leads to finishRoom loading it.
        if (newUid != 0 && newUid != uid) {
            setIntent(intent);
            changeRoomUid = newUid;
            exitRoom();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (modeView != null) {
            modeView.resumeRoom();
        }
    }

    @Override
    protected void onPause() {
        // The room is paused before super.onPause, which is the reverse of onResume.
        if (modeView != null) {
            modeView.pauseRoom();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // destroy runs before cleanLive, because cleanLive sets modeView to null.
        if (modeView != null) {
            modeView.destroy();
        }
        cleanLive();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (modeView != null) {
            modeView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
