/*
 * Plays a looping list of relaxation programs in a full-screen vertical pager, with a side drawer
 * that lists the same programs under theme headings. fetchData loads the page, and onDataBound
 * flattens it into the parallel programs and themes lists, picks the starting program and hands
 * the playlist to the shared ProgramPlayer. Swipes and drawer taps go through selectProgramAt and
 * ProgramPlayer.setPlay. Player callbacks drive the loading image, the pause overlay and the
 * sleep-timer countdown, which message defaultState refreshes once a second through uiHandler. The
 * pager adapter can hold several copies of programs, so selectedIndex is an adapter position that
 * can exceed programs.size().
 */
package com.qk.qingka.module.program;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.bean.StatsBean;
import com.qk.lib.common.view.BetterGesturesRecyclerView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.view.LiveVolumeView;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.databinding.ActivityRelievePressureBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.dialog.ShareMoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfigStore;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.ContentRepository;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.ExposureReporter;
import unnamed.IndexClickListener;
import unnamed.ItemClickListener;
import unnamed.ItemMoveListener;
import unnamed.ListLoadCallback;
import unnamed.LiveRoomStatus;
import unnamed.LogUtil;
import unnamed.MoreDialog;
import unnamed.ImageUtil;
import unnamed.TimerCloseListener;
import unnamed.RecyclerUtil;
import unnamed.ShareDialog;
import unnamed.ShopDialogs;
import unnamed.ThreadPoolUtil;
import unnamed.TimeFormatter;
import unnamed.UserDbPrefs;

public class RelievePressureActivity extends MyActivity implements ListLoadCallback {
    /**
     * Message code for the once-a-second countdown tick handled in handleUiMessage and cancelled
     * in onPause and showPausedState.
     */
    private final int defaultState = 0;
    private RelievePressureAdapter programAdapter;//节目播放列表
    private ThemeAdapter themeAdapter;//目录列表
    private PagerSnapHelper snapHelper;
    /**
     * programs and themes are filled together in onDataBound, so themes[i] describes programs[i]
     * and both have the same length.
     */
    private ArrayList<ProgramBean> programs = new ArrayList<>();//节目列表
    private ArrayList<SlideItem> themes = new ArrayList<>();
    ActivityRelievePressureBinding rootBinding;
    private long initialProgramId;
    private SleepPageInfo pageInfo;
    /**
     * timerMinutes and timerIcons are both indexed by timerIndex, which runs from 0 to 4; index 0
     * means no sleep timer.
     */
    private int[] timerMinutes = {0, 15, 30, 45, 60};
    private int[] timerIcons = {2131231909, 2131231910, 2131231911, 2131231912, 2131231913};
    private int timerIndex = 0;
    /**
     * This is a position in programAdapter, not necessarily in programs. Reads that need a program
     * either take it modulo programs.size() or first check that it is below programs.size().
     */
    private int selectedIndex = -1;//当前播放的节目
    private MoreDialog moreDialog;
    /**
     * Written by showPausedState and consumed, then reset to 0, by showPlayingState, so a paused
     * timer resumes with the time it had left.
     */
    private long remainingTime;//剩余播放时间
    private LinearLayoutManager linearLayoutManager;
    private ShareDialog shareDialog;

    /**
     * Detaches this screen from the ProgramPlayer singleton, undoing the listener, timer and
     * loop-one setup done in onViewReady and onDataBound.
     */
    @Override
    public void onCleanup() {
        super.onCleanup();
        ProgramPlayer.getInstance().removeUiListener(this);
        ProgramPlayer.getInstance().resetTimer();
        ProgramPlayer.getInstance().stopPlayback();
        ProgramPlayer.getInstance().clearListeners();
        ProgramPlayer.getInstance().resetRepeatOne();
    }

    private class SlideItem {
        public String themeTitle;
        public String programTitle;
        public int playState;//0=没播放过 ,1 播放中  3 播放过了
        public String cover;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleInfo("", "", 2131231917);
        rootBinding.drawerLayout.setScrimColor(0);
        // The callback may arrive off the main thread, so the dialog work is posted to the UI
        // thread. The bounds checks cover selectedIndex still being -1 before data loads and a
        // position past the adapter's end.
        ProgramPlayer.getInstance().setProgramListener(new TimerCloseListener() {
            @Override
            public void onTimerClose() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedIndex < 0) {
                            return;
                        }
                        if (selectedIndex >= programAdapter.getCount()) {
                            return;
                        }
                        ProgramBean bean = programAdapter.getItem(selectedIndex);
                        moreDialog.showShareInfo(RelievePressureActivity.this, bean.relaxShare, bean.bg, bean.title, bean.intro);
                        moreDialog.show();
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarMode = 6;
        super.onCreate(savedInstanceState);
        registerEvents();
        rootBinding = ActivityRelievePressureBinding.inflate(getLayoutInflater());
        initBindingLayout(rootBinding);

        // Without an "id" extra initialProgramId stays 0, and onDataBound then falls back to the
        // last program the user played.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initialProgramId = bundle.getLong("id");
        }
        ScreenUtil.applyStatusBarHeight(rootBinding.secondView);
        // Pushes the drawer button below the status bar by a top margin equal to the status bar
        // height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootBinding.fourthImageView.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtil.statusBarHeight, 0, 0);
        rootBinding.fourthImageView.setLayoutParams(layoutParams);
        // The layout manager is kept so the scroll listener can ask snapHelper which item is
        // centred.
        linearLayoutManager = (LinearLayoutManager) RecyclerUtil.createVerticalLinear(rootBinding.betterGesturesRecyclerView, true);
        programAdapter = new RelievePressureAdapter(self);
        rootBinding.betterGesturesRecyclerView.setAdapter(programAdapter);
        // The snap helper makes each swipe settle on a single program page, and findSnapView later
        // reports which page that is.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rootBinding.betterGesturesRecyclerView);

        // The drawer list takes two thirds of the screen width, for example 720 px on a 1080 px
        // screen.
        rootBinding.recyclerView.getLayoutParams().width = (int) (ScreenUtil.screenWidth * 0.6666667F);

        themeAdapter = new ThemeAdapter(self);
        rootBinding.recyclerView.setAdapter(themeAdapter);
        RecyclerUtil.createVerticalLinear(rootBinding.recyclerView, true);
        themeAdapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int pos, int index) {
                LogUtil.info(tag2, "onClick pos/index " + pos + "/" + index);
                // ThemeAdapter reports index 0 for a tap on a row container. A drawer position
                // equals a programs index and lies in the first copy of the pager list, so it can
                // be passed straight to selectProgramAt and setPlay. Any exception from building
                // the stats map is swallowed so the tap still selects.
                if (index == 0) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("num", "" + (pos % themes.size()));
                        map.put("content_id", "" + programs.get(pos % themes.size()).id);
                        EventLogger.logEventWithParams("click_unpack_sleep_more_list_content", map);
                    } catch (Exception e) {

                    }
                    selectProgramAt(pos);
                    highlightThemeAt(pos);
                    ProgramPlayer.getInstance().setPageType(9);
                    ProgramPlayer.getInstance().setPlay(programs.get(pos));
                }
            }
        });

        ImageUtil.setImageResourceAnimated(rootBinding.seventhImageView, 2131230975);
        bindListeners();
        moreDialog = new MoreDialog(this);
    }

    private void bindListeners() {
        try {
            rootBinding.betterGesturesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // No snap view or a negative adapter position means nothing is settled on
                    // screen, so no state is changed.
                    View snapView = snapHelper.findSnapView(linearLayoutManager);
                    if (snapView == null) {
                        return;
                    }
                    int pos = recyclerView.getChildAdapterPosition(snapView);
                    if (pos < 0) {
                        return;
                    }

                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            LogUtil.info(tag2, "SCROLL_STATE _IDLE");
                            // With 5 programs in a 10-item pager, settling on position 9 appends
                            // another copy to make 15 items. Settling on 0 prepends a copy, and
                            // pos2 becomes 5, where the old first item now sits. setPlay below
                            // runs only for positions in the first copy, 0 to 4.
                            int pos2 = pos;
                            // at either end, another copy of the list is added so paging never runs out
                            if (pos2 == programAdapter.getCount() - 1) {
                                programAdapter.addData(programs);
                            } else if (pos2 == 0) {
                                pos2 = programs.size();
                                programAdapter.addData(0, programs);
                            }

                            selectProgramAt(pos2);

                            if (pos2 >= 0 && pos2 < programs.size()) {
                                ProgramPlayer.getInstance().setPageType(9);
                                ProgramPlayer.getInstance().setPlay(programs.get(pos2));
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            LogUtil.info(tag2, "SCROLL_STATE _DRAGGING");
                            // Sends partial-update payload 2 to the current page as a drag begins;
                            // selectProgramAt uses payload 1.
                            programAdapter.notifyItemChanged(pos, 2);
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            LogUtil.info(tag2, "SCROLL_STATE _SETTLING");
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootBinding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                LogUtil.info(tag2, "drawerLayout slideOffset=" + slideOffset);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                Map<String, String> map = new HashMap<>();
                map.put("status", "1");
                EventLogger.logEventWithParams("unpack_sleep_more_popup", map);
                // highlightThemeAt ignores positions outside 0..programs.size()-1, so when the
                // pager sits in a later copy the drawer keeps its previous marks.
                highlightThemeAt(selectedIndex);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                Map<String, String> map = new HashMap<>();
                map.put("status", "0");
                EventLogger.logEventWithParams("unpack_sleep_more_popup", map);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                LogUtil.info(tag2, "drawerLayout newState=" + newState);
            }
        });
        rootBinding.betterGesturesRecyclerView.setSlideListener(new BetterGesturesRecyclerView.SlideListener() {
            @Override
            public void onClick() {
                // A tap on the pager pauses when the player is active and resumes otherwise.
                // fifthImageView is shown only while paused and acts as a resume button.
                if (ProgramPlayer.getInstance().isActive()) {
                    ProgramPlayer.getInstance().pauseOrCancel();
                    rootBinding.fifthImageView.setVisibility(View.VISIBLE);
                } else {
                    ProgramPlayer.getInstance().togglePlay();
                    rootBinding.fifthImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide() {

            }
        });
        rootBinding.fifthImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramPlayer.getInstance().togglePlay();
                rootBinding.fifthImageView.setVisibility(View.GONE);
            }
        });
        rootBinding.secondImageView.setOnClickListener(new CollectClickListener(this));
        rootBinding.firstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves to the next preset and wraps from 4 back to 0. Index 1 shows
                // "15:00" and logs "15分钟"; index 0 hides the countdown and logs an empty type.
                // startSleepTimer receives the preset index, not minutes.
                timerIndex++;
                if (timerIndex > 4) {
                    timerIndex = 0;
                }
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", timerIndex == 0 ? "" : timerMinutes[timerIndex] + "分钟");
                    EventLogger.logEventWithParams("click_unpack_sleep_timing_btn", map);
                } catch (Exception e) {
                }
                rootBinding.otherFrontTextView.setVisibility(timerIndex == 0 ? View.INVISIBLE : View.VISIBLE);
                rootBinding.otherFrontTextView.setText(String.format("%02d:00", timerMinutes[timerIndex]));
                rootBinding.firstImageView.setImageResource(timerIcons[timerIndex]);
                ProgramPlayer.getInstance().startSleepTimer(timerIndex, true);
            }
        });
        rootBinding.sixthImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu always has the copy-link entry. The dialog opens only while
                // selectedIndex is inside the first copy of programs, and the program's share data
                // first gets stats with from=3 and its content_id.
                List<ShareMoreBean> menus = new ArrayList<>();
                menus.add(new ShareMoreBean(2131231532, "复制链接"));
                if (selectedIndex >= 0 && selectedIndex < programs.size()) {
                    if (programs.get(selectedIndex).relaxShare != null) {
                        StatsBean statsBean=new StatsBean();
                        ArrayList<StatsBean.Param> params = new ArrayList<>();
                        params.add(new StatsBean.Param("from","3"));
                        params.add(new StatsBean.Param("content_id",String.valueOf(programs.get(selectedIndex).id)));
                        statsBean.params = params;
                        programs.get(selectedIndex).relaxShare.stats = statsBean;
                    }
                    shareDialog = ShopDialogs.showShareMoreWithAlbum(self, menus, new ItemMoveListener() {
                        @Override
                        public void onItemMove(int adapterPos, int itemPos) {
                            // itemPos 1 reports the share from a worker thread. The bounds check
                            // there is repeated because selectedIndex can change before the task
                            // runs.
                            if (itemPos == 1) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (selectedIndex >= 0 && selectedIndex < programs.size()) {
                                            ExposureReporter.getInstance().submitShare(3, programs.get(selectedIndex).id, adapterPos);
                                        }
                                    }
                                });
                            }
                            if (shareDialog != null) {
                                shareDialog.cancel();
                            }
                        }
                    }, programs.get(selectedIndex).id, programs.get(selectedIndex).relaxShare, 1, "愿" + AppInfo.getAppName() + "为您织上一个美梦", true, false, new IndexClickListener() {
                        @Override
                        public void onClick(int index) {
                            // Menu index 103 opens the same share card that the sleep timer shows
                            // when it closes.
                            if (index==103){
                                ProgramBean bean=programAdapter.getItem(selectedIndex);
                                moreDialog.showShareInfo(RelievePressureActivity.this,bean.relaxShare,bean.bg,bean.title,bean.intro);
                                moreDialog.show();

                            }
                        }
                    });
                    if (shareDialog.adapter != null) {
                        shareDialog.adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, Object info, int pos) {
                                // A tap on the menu item copies the program's share text and logs
                                // the choice with source 101. The program is read directly at
                                // selectedIndex.
                                shareDialog.cancel();
                                if (programAdapter.getItem(selectedIndex).relaxShare != null) {
                                    AppUtils.copyToClipboard(self, programAdapter.getItem(selectedIndex).relaxShare.copy, true);
                                }
                                try {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("source", String.valueOf(101));
                                    map.put("from", "3");
                                    map.put("content_id", String.valueOf(programAdapter.getItem(selectedIndex).id));
                                    EventLogger.logEventWithParams("click_content_share_choose_btn", map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    shareDialog.show();
                }
            }
        });
        rootBinding.firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the guide or the drawer button hides the guide group and clears the flag
                // onDataBound checks before showing it.
                rootBinding.group.setVisibility(View.GONE);
                AppConfigStore.clearRelieveStressGuide();
            }
        });
        rootBinding.fourthImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootBinding.drawerLayout.openDrawer(rootBinding.frameLayout);
                rootBinding.group.setVisibility(View.GONE);
                AppConfigStore.clearRelieveStressGuide();
            }
        });
    }

    @Override
    public void onClickTopRight(View v) {
        super.onClickTopRight(v);
        EventLogger.logEvent("click_unpack_sleep_more_btn");
        rootBinding.drawerLayout.openDrawer(rootBinding.frameLayout);
    }

    @Override
    public void onClickBack(boolean isFinish) {
        // The close event is logged only when isFinish is false.
        if (!isFinish) {
            EventLogger.logEvent("click_unpack_sleep_close_btn");
        }
        super.onClickBack(isFinish);
    }

    private class ThemeAdapter extends RecyclerViewAdapter<SlideItem> {

        public ThemeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewLayoutId(int viewType, SlideItem res) {
            return R.layout.item_relive_stress;
        }

        @Override
        public void convert(RecyclerViewHolder holder, SlideItem bean, int position) {
            holder.setTextValue(R.id.textView, bean.programTitle);
            holder.setVisible(R.id.text_view, View.VISIBLE);
            holder.setTextValue(R.id.text_view, bean.themeTitle);
            ImageUtil.loadHeadCircle(holder.findView(R.id.image_view), bean.cover);
            // A theme heading appears only on the first row of each run of equal titles. For
            // titles A, A, B it shows on rows 0 and 2. When the previous title is empty, the
            // VISIBLE set above stands.
            if (position > 0 && position < getCount()) {
                if (!TextUtils.isEmpty(getItem(position - 1).themeTitle)) {
                    if (getItem(position - 1).themeTitle.equals(bean.themeTitle)) {
                        holder.setVisible(R.id.text_view, View.GONE);
                    } else {
                        holder.setVisible(R.id.text_view, View.VISIBLE);
                    }
                }

            }
            LogUtil.info(TAG, "playState " + bean.playState);
            LiveVolumeView liveVolumeView = (LiveVolumeView) holder.findView(R.id.live_volume_view);
            liveVolumeView.setupPaint(0x66ffffff, 0f, ScreenUtil.dp2px(14f), ScreenUtil.dp2px(22f), ScreenUtil.dp2px(4f), 2000);
            // Only the playing row (playState 1) animates its volume bars and hides playing_bg.
            // The placeholder keeps space below the last row and is removed from every other row.
            if (bean.playState == 1) {
                liveVolumeView.startAnimation();
            } else {
                liveVolumeView.stopAnimation();
            }
            holder.setVisible(R.id.playing_bg, bean.playState == 1 ? View.INVISIBLE : View.VISIBLE);
            holder.setVisible(R.id.view_place_holder, position == getCount() - 1 ? View.INVISIBLE : View.GONE);

            holder.setClickListener(R.id.layout_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.info(TAG, "MenuAdapter click " + position);
                    onClickListener(position, 0);
                }
            });
        }
    }

    /**
     * Click handler for the collect icon. It starts a CollectTask in program mode and holds the
     * busy flag that the task clears in loadEnd.
     */
    class CollectClickListener implements View.OnClickListener {
        final RelievePressureActivity activity;
        boolean collecting;

        public CollectClickListener(RelievePressureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Taps stop when checkLoginWithListener returns true or the account is restricted.
            // They also stop while a vote is in flight or no program is selected.
            if (checkLoginWithListener(null, null, null)) {
                return;
            }
            if (LiveRoomStatus.isRestricted()) {
                LiveRoomStatus.showRestrictedDialog(self);
                return;
            }
            if (collecting || selectedIndex < 0 || programs.isEmpty()) {
                return;
            }
            // The modulo maps a pager position in any copy back to its program; with 5 programs,
            // position 7 gives program 2.
            ProgramBean bean = programs.get(selectedIndex % programs.size());
            collecting = true;
            new CollectTask(this, self, false, bean);
        }
    }

    /**
     * Marks every drawer row as played (3) and then the given row as playing (1). Because programs
     * and themes have equal length, i % themeSize touches each theme once. Indices outside the
     * first copy are ignored.
     */
    private void highlightThemeAt(int index) {
        if (index < 0 || index >= programs.size()) {
            return;
        }
        int themeSize = themes.size();
        for (int i = 0; i < programs.size(); i++) {
            themes.get(i % themeSize).playState = 3;
        }
        themes.get(index % themeSize).playState = 1;
        themeAdapter.notifyDataSetChanged();
    }

    /**
     * Repeated selections of the same position and an empty list are ignored. Otherwise this
     * records the position, scrolls to it and sets the collect icon from the program it maps to.
     */
    private void selectProgramAt(int position) {
        LogUtil.info(tag2, "setSelectProgram_ " + position + " " + selectedIndex);
        if (selectedIndex == position) {
            return;
        }
        if (programs.size() == 0) {
            return;
        }
        selectedIndex = position;
        ProgramBean bean = programs.get(position % programs.size());
        rootBinding.betterGesturesRecyclerView.scrollToPosition(position);
        rootBinding.secondImageView.setImageResource(bean.isCollect ? 2131231916 : 2131231915);

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // When the background size is already stored on the bean, the page only gets
                // payload 1 after 500 ms. Beans are shared by every copy in the pager, so a size
                // fetched once serves all copies.
                if (bean.imageWidth > 0 && bean.imageHeight > 0) {//已经计算过了
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            programAdapter.notifyItemChanged(position, 1);
                        }
                    });
                    return;
                }
                LogUtil.info(tag2, "setSelectProgram_ MyThreadPool run ");

                // Otherwise the remote image size is fetched on the worker thread and stored on
                // the bean. The page is then fully rebound, and 500 ms later it gets payload 1,
                // logged as BG_MOVE.
                int[] size = ImageUtil.getRemoteImageSize(bean.bg);

                bean.imageWidth = size[0];
                bean.imageHeight = size[1];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        programAdapter.notifyItemChanged(position);
                    }
                });

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(tag2, "setSelectProgram_ " + position + " BG_MOVE");
                        programAdapter.notifyItemChanged(position, 1);
                    }
                });
                LogUtil.info(tag2, "show bg: " + bean.bg + " " + size[0] + "/" + size[1]);
            }
        });
    }


    @Override
    public void onDataBound(Object result) {
        super.onDataBound(result);
        // The guide shows on debug builds or while its flag is set. It hides itself, and clears
        // the flag, after 3000 ms.
        if (BaseApplication.isDebugBuild() || AppConfigStore.needRelieveStressGuide()) {
            rootBinding.group.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppConfigStore.clearRelieveStressGuide();
                    rootBinding.group.setVisibility(View.GONE);
                    rootBinding.group.requestLayout();
                }
            }, 3000);

        }
        pageInfo = (SleepPageInfo) result;
        programs.clear();
        themes.clear();
        // Flattens each theme's program_list into programs and themes in pairs, each row carrying
        // its theme's title. An exception stops the flattening and keeps whatever pairs were
        // added.
        try {
            for (int i = 0; i < pageInfo.list.size(); i++) {
                ThemePlaybillBean bean = pageInfo.list.get(i);
                String themeTitle = bean.title;
                for (int j = 0; j < bean.program_list.size(); j++) {
                    SlideItem slideItem = new SlideItem();
                    slideItem.themeTitle = themeTitle;
                    slideItem.programTitle = bean.program_list.get(j).title;
                    slideItem.cover = bean.program_list.get(j).cover;
                    programs.add(bean.program_list.get(j));
                    themes.add(slideItem);
                }
            }
        } catch (Exception ignored) {

        }

        ProgramPlayer.getInstance().setLoopOne();
        programAdapter.loadData(programs);
        themeAdapter.loadData(themes);

        rootBinding.textView.setText(pageInfo.title);
        if (programs.size() > 0) {
            // initialProgramId overrides the stored last-played id. An id that matches no program
            // leaves pos at 0.
            long id = UserDbPrefs.getLastRelievePressureId();
            if (initialProgramId > 0) {
                id = initialProgramId;
            }

            int pos = 0;
            if (id > 0) {
                for (int i = 0; i < programs.size(); i++) {
                    ContentBaseInfo content = programs.get(i);
                    if (id == content.id) {
                        pos = i;
                        break;
                    }
                }
            }

            // Same end handling as the scroll listener. With 5 programs, pos 4 appends a copy and
            // stays 4, pos 0 prepends a copy and becomes 5, and pos 2 keeps a single copy.
            if (pos == programAdapter.getCount() - 1) {
                programAdapter.addData(programs);
            } else if (pos == 0) {
                pos = programs.size();
                programAdapter.addData(0, programs);
            }
            selectProgramAt(pos);
            // The player gets the whole list plus the program at pos mapped back into programs.
            ProgramPlayer.getInstance().setPlayInfo(true, 9, 0L, programs.get(pos % programs.size()), programs, 0);
        }
    }

    @Override
    public Object fetchData() {
        // The page data returned here is what onDataBound receives as result.
        return ContentRepository.getInstance().getSleepPageInfo();
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Each tick removes pending duplicates and updates the countdown only while a timer is set
        // and the player is active. It then reschedules itself after 1000 ms; only onPause and
        // showPausedState remove the message.
        if (msg.what == defaultState) {
            uiHandler.removeMessages(defaultState);
            try {
                if (timerIndex > 0 && ProgramPlayer.getInstance().isActive()) {
                    int millis = ProgramPlayer.getInstance().getTimerRemaining();
                    if (millis > 0) {
                        rootBinding.otherFrontTextView.setText(TimeFormatter.formatDuration(millis));
                        LogUtil.info(tag2, "count down time: " + millis);
                    } else {
                        rootBinding.otherFrontTextView.setText("00:00");
                    }
                }
                uiHandler.sendEmptyMessageDelayed(defaultState, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewReady() {
        ProgramPlayer.getInstance().resetTimer();
        ProgramPlayer.getInstance().addUiListener(this);
        loadAsync(null);

    }

    @Override
    public void onPause() {
        // Stops the countdown ticks while the screen is hidden. onResume restarts them only if the
        // player is active.
        uiHandler.removeMessages(defaultState);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ProgramPlayer.getInstance().isActive()) {
            uiHandler.sendEmptyMessageDelayed(defaultState, 1000);
        }
    }

    @Override
    public void onBuyRequired() {


    }

    @Override
    public void onPlayStateChanged(int state) {

        // Loading (state 0) is checked again after 1000 ms, so the loading image appears only if
        // the player is still loading then.
        if (state == 0) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProgramPlayer.getInstance().playState == 0) {
                        LogUtil.info(tag2, "check after 1s, still loading");
                        rootBinding.seventhImageView.setVisibility(View.VISIBLE);
                    } else {
                        LogUtil.info(tag2, "check after 1s, not loading");
                        rootBinding.seventhImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1000);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {
                    LogUtil.info(tag2, "updateProgramState PLAY_STATE_LOADING");
                    rootBinding.seventhImageView.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    LogUtil.info(tag2, "updateProgramState PLAY_STATE_PAUSE");
                    showPausedState();
                    rootBinding.seventhImageView.setVisibility(View.INVISIBLE);
                } else if (state == 1) {
                    LogUtil.info(tag2, "updateProgramState PLAY_STATE_PLAY");
                    showPlayingState();
                    rootBinding.seventhImageView.setVisibility(View.INVISIBLE);
                    UserDbPrefs.setLastRelievePressureId(ProgramPlayer.getInstance().programId);
                }
            }
        });
    }

    @Override
    public void onPageInfoChanged(final ProgramPageInfo pageInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedIndex < 0 || selectedIndex >= programs.size()) {
                    return;
                }
                // Refreshes the collect icon only when selectedIndex lies in the first copy of
                // programs.
                rootBinding.secondImageView.setImageResource(programs.get(selectedIndex).isCollect ? 2131231916 : 2131231915);
            }
        });
    }

    private void showPlayingState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resumes with the time saved at the last pause if any, otherwise lets the player
                // resume its own sleep timer. It then restarts the ticks and hides the pause
                // overlay.
                if (remainingTime>0){
                    ProgramPlayer.getInstance().resumeTimerClose(remainingTime);
                }else{
                    ProgramPlayer.getInstance().resumeSleepTimer();
                }
                remainingTime = 0;
                LogUtil.info(tag2, "onPlayStart");
                uiHandler.sendEmptyMessageDelayed(defaultState, 1000);
                rootBinding.fifthImageView.setVisibility(View.GONE);
            }
        });
    }

    private void showPausedState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saves the remaining timer time before the player's timers are cancelled. When
                // nothing remains, the timer controls reset to the no-timer state at index 0.
                remainingTime = ProgramPlayer.getInstance().getTimerRemaining();
                if (remainingTime==0){
                    rootBinding.otherFrontTextView.setVisibility(View.GONE);
                    timerIndex = 0;
                    rootBinding.firstImageView.setImageResource(timerIcons[timerIndex]);
                }
                ProgramPlayer.getInstance().cancelTimers();
                LogUtil.info(tag2, "onPlayPause");
                // Stops the countdown ticks and shows the overlay that resumes playback.
                uiHandler.removeMessages(defaultState);
                rootBinding.fifthImageView.setVisibility(View.VISIBLE);
            }
        });
    }
}
