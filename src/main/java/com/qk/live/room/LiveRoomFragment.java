/*
 * Loads one live room in a ViewPager2 page and shows the room-mode view that matches the mode the
 * server reports. loadRoom waits on a pool thread until the layout is loaded or the fragment is
 * destroyed, then calls the shared LiveRoomManager's willEnterRoom. It drops the result if the
 * manager's requestSeq has moved on, and otherwise either calls initModeView or handles the error:
 * it retries once, shows the over dialog, or exits. initModeView inflates on the UI thread and
 * checks the sequence again before attaching the view. release tears down the mode view, pending
 * handler work and the room connection, and requests leaving the room when the activity's
 * changeRoomUid is 0.
 */
package com.qk.live.room;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseFragment;
import com.qk.live.R;
import com.qk.live.databinding.LiveFragmentRoomBinding;
import com.qk.live.room.over.LiveOverBean;

import unnamed.AppUtils;
import unnamed.AnalyticsHelper;
import unnamed.CommonOtherDispatcher;
import unnamed.HttpLoadHelper;
import unnamed.LiveControl;
import unnamed.LiveMsgLogic;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.UserSession;

public class LiveRoomFragment extends BaseFragment {
    public final String TAG = "LiveRoomFragment";
    /**
     * Read from the isFirstRoom argument and cleared inside load(), so load() starts a room load
     * at most once per fragment instance.
     */
    public boolean needsInitialLoad;
    /**
     * Set in onDestroy; the loadRoom wait loop reads it to stop polling, and the pager adapter
     * reads it to replace this fragment with a new instance.
     */
    public boolean destroyed;

    @Override
    public void readArguments(Bundle bundle) {
        needsInitialLoad = bundle.getBoolean("isFirstRoom");
    }

    /**
     * The flag goes through the arguments Bundle so that readArguments can restore it into
     * needsInitialLoad when the fragment is recreated.
     */
    public static LiveRoomFragment newInstance(boolean isFirstRoom) {

        Bundle args = new Bundle();
        args.putBoolean("isFirstRoom", isFirstRoom);
        LiveRoomFragment fragment = new LiveRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared singleton whose requestSeq decides whether a finished load or inflation is still
     * current; every page reads it.
     */
    public LiveRoomManager liveRoomManager = LiveRoomManager.getInstance();
    public LiveRoomActivity liveActivity;
    public LiveFragmentRoomBinding binding;

    public LiveModeView modeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LiveFragmentRoomBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        // This cast throws ClassCastException if the host activity is not a LiveRoomActivity.
        liveActivity = ((LiveRoomActivity) activity);
    }

    @Override
    public void load() {
        if (needsInitialLoad) {
            loadRoom(true, false, 0, 0);
            needsInitialLoad = false;
        }
    }

    /**
     * 请求直播信息并进入房间
     *
     * @param firstAttempt 是否是首次尝试
     * @param slideSwitch  是否是滑动切换
     */
    public void loadRoom(boolean firstAttempt, boolean slideSwitch,long requestSeq, int slideIndex) {
        // requestSeq must still equal liveRoomManager.requestSeq when the response arrives, or the
        // result is discarded; slideIndex is only forwarded to willEnterRoom and logged.
        LogUtil.assertLog("房间", "加载房间 " + (slideSwitch ? "滑动切换" : "非滑动切换") + (firstAttempt ? "" : "重试一次"));
        // The animation is posted to mHandler because loadRoom can also be called from the worker
        // thread during a retry; retries never show it again.
        if (slideSwitch && firstAttempt) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingAnimation();
                }
            });
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                //等待Fragment创建界面
                if (!mIsLoadLayout) {
                    long startTime = System.currentTimeMillis();
                    // Polls every 5 ms. The destroyed check keeps the thread from spinning forever
                    // if the fragment dies before its layout is loaded.
                    while (!mIsLoadLayout && !destroyed) {
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.assertLog(TAG, "加载房间 等待Fragment初始化 " + (System.currentTimeMillis() - startTime));
                }
                long start = System.currentTimeMillis();
                // Blocking network call, which is why the whole body runs on a pool thread.
                BaseBean httpBean = liveRoomManager.willEnterRoom(slideSwitch, slideIndex, liveActivity.source);

                LogUtil.assertLog("房间", "加载房间 willEnterRoom slideIndex " + slideIndex + " 请求结束");

                liveActivity.isAnchor = LiveRoomManager.getInstance().liveUid == UserSession.getUid();

                if (slideSwitch && firstAttempt) {
                    //滑动切换时请求至少耗时300ms
                    long duration = System.currentTimeMillis() - start;
                    if (duration < 300) {
                        // Worked example: a response after 120 ms sleeps 180 ms, and one taking
                        // 300 ms or more does not sleep; retries skip this wait.
                        long sleep = 300 - duration;
                        try {
                            Thread.sleep(sleep);
                            LogUtil.assertLog("房间", "加载房间 等待 " + sleep);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Checked after the sleep, so a swipe made during the wait also makes this result
                // stale and it is dropped.
                if(requestSeq != liveRoomManager.requestSeq){
                    LogUtil.assertLog("房间","加载房间 old slideIndex " + slideIndex);
                    return;
                }

                if (httpBean.isOK()) {

                    // Only a non-slide entry notifies the dispatcher; slide switches skip it.
                    if (!slideSwitch) {
                        CommonOtherDispatcher.notifyThird();
                        LogUtil.assertLog("房间", "停止节目播放");
                    }

                    //初始化直播模式
                    initModeView(liveActivity.isAnchor,requestSeq);

                } else {
                    // -1001 on the first slide attempt calls loadRoom again synchronously on this
                    // worker. With firstAttempt false it skips the animation and the 300 ms wait,
                    // and a second -1001 reaches the over-screen branch.
                    if (httpBean.getRC() == -1001) {
                        //房间已结束
                        if (slideSwitch && firstAttempt) {
                            LogUtil.assertLog("房间", "加载房间 直播已结束，加载下个房间");
                            loadRoom(false, true,requestSeq,slideIndex);

                        } else {
                            //需要显示结束界面
                            LiveOverBean overBean = liveRoomManager.loadOverBean(null);
                            if (overBean.isOK()) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeHttpDialogNow();
                                        liveActivity.showOverDialog(overBean);
                                    }
                                });
                            } else {
                                LogUtil.assertLog("房间", "加载房间 获取结束信息失败");
                                liveActivity.exitWithMessage(httpBean.getError(), false);
                            }
                        }
                    } else if(httpBean.getRC() == -70200 || httpBean.getRC() == -70201){
                        // These two codes mark the manager as in-room and then exit without
                        // retrying.
                        liveRoomManager.inRoom = true;
                        liveActivity.exitWithMessage(httpBean.getError(), false);
                    } else {
                        //xxx 无网络情况下需要直接弹出对话框，不进行重试
                        if (AppUtils.isNetworkAvailable(activity, false)) {
                            //首次失败时重试一次
                            if (firstAttempt) {
                                LogUtil.assertLog("房间", "加载房间 失败 " + httpBean.getRC() + " error " + httpBean.getError());
                                loadRoom(false, slideSwitch,requestSeq,slideIndex);
                            } else {
                                LogUtil.assertLog("房间", "加载房间 重试失败 " + httpBean.getRC() + " error " + httpBean.getError());
                                liveActivity.exitWithMessage(httpBean.getError(), false);
                            }
                        } else {
                            LogUtil.assertLog("房间", "加载房间 无网络");
                            liveActivity.exitWithMessage(httpBean.getError(), false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Touches views, so callers post it to mHandler. Any exception, such as a drawable that is not
     * an AnimationDrawable, is printed and ignored.
     */
    public void showLoadingAnimation() {
        try {
            binding.ivLoading.setVisibility(View.VISIBLE);
            if (binding.ivLoading.getDrawable() != null)
                ((AnimationDrawable) binding.ivLoading.getDrawable()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.assertLog("房间","onDestroy");
        destroyed = true;
    }

    public void release() {
        LogUtil.assertLog("房间", "清理房间");

        if(modeView != null){
            modeView.destroy();
        }

        LiveMsgLogic.getInstance().reset();

        // Drops runnables still queued by loadRoom, such as the loading animation and the over
        // dialog, so they cannot run after teardown.
        mHandler.removeCallbacksAndMessages(null);
        if (activity.uiHandler != null) {
            activity.uiHandler.removeCallbacksAndMessages(null);
        }

        LiveControl.exitRoom();

        hideLoading();

        binding.vBaseMode.removeAllViews();

        // The uid is captured before the request is built so that loadData sends the room that was
        // being left.
        if (liveActivity.changeRoomUid == 0) {
            long uid = liveRoomManager.liveUid;
            //请求退出房间
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    // The room show id is sent only when the activity source is 10001; otherwise
                    // -1 is sent.
                    return liveRoomManager.exitLive(uid, false, 0, ((LiveRoomActivity) LiveRoomFragment.this.activity).source == 10001 ? liveRoomManager.getRoomShowId() : -1);
                }

                @Override
                public void loadOK(View v, Object obj) {
                    // obj is the Boolean result that exitLive returned from loadData.
                    LogUtil.assertLog("房间", "请求退出-" + (((Boolean) obj) ? "成功" : "失败"));
                }
            };
        }
    }

    public void hideLoading() {
        try {
            binding.ivLoading.setVisibility(View.GONE);
            if (binding.ivLoading.getDrawable() != null)
                ((AnimationDrawable) binding.ivLoading.getDrawable()).stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initInteractive is the anchor flag. An anchor whose permission check fails returns without
     * attaching any mode view.
     */
    public void initModeView(boolean initInteractive,long requestSeq) {
        LogUtil.assertLog("房间", "初始化直播模式-开始");
        if (activity == null) {
            AnalyticsHelper.logEvent("LiveRoomFragment", "initMode activity == null");
            return;
        }

        //主播态需要检查权限
        if (initInteractive && !LiveControl.checkPermission(activity, true)) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int viewId = 0;

                    // Any mode not listed exits the activity with a message and attaches nothing.
                    switch (liveRoomManager.liveMode) {
                        case 0:
                            LogUtil.assertLog("房间", "初始化直播模式-创建普通模式");
                            viewId = R.layout.live_view_mode_normal_container;
                            break;
                        case 4:
                            LogUtil.assertLog("房间", "初始化直播模式-创建情感小屋");
                            viewId = R.layout.live_view_mode_emotion_container;
                            break;
                        case 2:
                            LogUtil.assertLog("房间", "初始化直播模式-创建公演模式");
                            viewId = R.layout.live_view_mode_perform_container;
                            break;
                        case 3:
                            LogUtil.assertLog("房间", "初始化直播模式-创建派对模式");
                            viewId = R.layout.live_view_mode_party_container;
                            break;
                        case 100:
                            LogUtil.assertLog("房间", "初始化直播模式-创建空间站");
                            viewId = R.layout.live_view_mode_space_container;
                            break;
                        default:
                            liveActivity.exitWithMessage("当前版本不支持此模式", false);
                            return;
                    }

                    LiveModeView inflated = (LiveModeView) View.inflate(activity, viewId, null);

                    // The UI runnable can run after another swipe, so the sequence is checked
                    // again. A stale view is inflated but discarded.
                    if(requestSeq != liveRoomManager.requestSeq){
                        LogUtil.assertLog("房间","初始化直播模式 old");
                        return;
                    }

                    modeView = inflated;
                    //xxx !!!保存seqId
                    modeView.sessionId  = requestSeq;

                    // Clears any previous mode view so that only one is ever attached to
                    // vBaseMode.
                    binding.vBaseMode.removeAllViews();
                    binding.vBaseMode.addView(modeView, new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    liveActivity.modeView = modeView;
                    // The mode view is published to the activity before initParams runs.
                    liveActivity.compareAndSetInteractive(false, true);

                    //xxx 视图view的初始化
                    modeView.initParams(liveActivity,LiveRoomFragment.this);

                } catch (Exception e) {
                    // An exception here is only printed, which leaves the page without a mode
                    // view.
                    e.printStackTrace();
                }
            }
        });
    }
}
