package com.qk.qingka.module.rank;

import android.content.Context;
import com.qk.lib.common.adapter.MyPagerAdapter;
import unnamed.ImageUtil;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GiftItem;
import unnamed.GiftManager;
import unnamed.RankAnchorAdapter;
import unnamed.RankGiftAdapter;
import unnamed.RankUser;
import unnamed.RankManager;
import unnamed.WebRouter;
import unnamed.ToastUtil;
import unnamed.BaseDialog;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.NoticeStore;
import unnamed.UrlBuilder;
import unnamed.TaskUtil;
import unnamed.MyInfo;
import unnamed.ItemClickListener;
import unnamed.MiscUtils;
import unnamed.ActivityRouter;

public class RankAnchorActivity extends MyActivity implements ItemClickListener {
    private RankManager rankData = RankManager.getInstance();
    private boolean isLive;
    private List<View> menuItems;
    private ViewPager viewPager;
    private List<View> pageViews;
    private int currentTab;
    private List<XListView> listViews;
    private boolean[] tabLoaded;
    private boolean[] tabRefreshed;

    private View hourHeader;
    private TextView hourNameText;
    private SimpleDraweeView hourGiftImage;
    private TextView hourHonorText;
    private SimpleDraweeView hourMasterImage;
    private TextView hourMasterName;
    private RankAnchorAdapter hourAdapter;

    private View dayHeader;
    private SimpleDraweeView[] dayTopImages;
    private RankAnchorAdapter dayAdapter;
    private View dayFollowView;
    private TextView dayFollowLeftText;
    private SimpleDraweeView dayFollowHead;
    private TextView dayFollowRightText;
    private View dayRewardView;

    private View weekHeader;
    private SimpleDraweeView[] weekTopImages;
    private RankAnchorAdapter weekAdapter;
    private View weekFollowView;
    private TextView weekFollowLeftText;
    private SimpleDraweeView weekFollowHead;
    private TextView weekFollowRightText;
    private View weekRewardView;

    private View pkHeader;
    private SimpleDraweeView[] pkTopImages;
    private RankAnchorAdapter pkAdapter;

    private RankUser selectedUser;
    private BaseDialog giftDialog;
    private RankGiftAdapter giftAdapter;
    private BaseDialog weekGiftDialog;
    private RankGiftAdapter weekGiftAdapter;

    /**
     * Menu i maps to page i. The page change fires onPageSelected, which runs selectTab, so these
     * handlers do nothing else.
     */
    public void onClickMenu0(View view) {
        viewPager.setCurrentItem(0);
    }

    public void onClickMenu1(View view) {
        viewPager.setCurrentItem(1);
    }

    public void onClickMenu2(View view) {
        viewPager.setCurrentItem(2);
    }

    public void onClickMenu3(View view) {
        viewPager.setCurrentItem(3);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Defaults to 1, the day page. initData treats only 0 specially; any other value opens the
        // day page.
        currentTab = intent.getIntExtra("index", 1);
        isLive = intent.getBooleanExtra("live", false);
        return true;
    }

    @Override
    protected void initView() {
        setTitleBar("排行榜", R.drawable.btn_help);

        hourNameText = (TextView) findViewById(R.id.tv_hour_name);
        String hourRankName = NoticeStore.getHourRankName();
        if (!TextUtils.isEmpty(hourRankName)) {
            hourNameText.setText(hourRankName);
        }

        menuItems = new ArrayList<>();
        menuItems.add(findViewById(R.id.v_menu_0));
        menuItems.add(findViewById(R.id.v_menu_1));
        menuItems.add(findViewById(R.id.v_menu_2));
        menuItems.add(findViewById(R.id.v_menu_3));

        // One flag per menu item, indexed by page. Both arrays must stay the same length as
        // menuItems and pageViews.
        tabLoaded = new boolean[menuItems.size()];
        tabRefreshed = new boolean[menuItems.size()];

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pageViews = new ArrayList<>();

        listViews = new ArrayList<>();

        // Every page inflates the same layout, so page i's list is listViews.get(i) and its follow
        // bar is looked up under pageViews.get(i).
        for (int i = 0; i < menuItems.size(); i++) {
            View view = View.inflate(activity, R.layout.page_rank_anchor, null);
            pageViews.add(view);
            listViews.add((XListView) view.findViewById(R.id.xlistview));
        }

        viewPager.setAdapter(new MyPagerAdapter(pageViews));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page logs its own event before selectTab runs; a position outside 0..3 logs
                // nothing but is still selected.
                String event = null;
                switch (position) {
                    case 0:
                        event = "click_live_hot_njlist_giftlist";
                        break;
                    case 1:
                        event = "click_live_hot_njlist_daylist";
                        break;
                    case 2:
                        event = "click_live_hot_njlist_weeklist";
                        break;
                    case 3:
                        event = "click_live_hot_njlist_pklist";
                        break;
                }
                if (event != null) {
                    EventLogger.logEvent(event);
                }
                selectTab(position);
            }
        });

        listViews.get(0).setPullRefreshEnable(true);
        listViews.get(0).setPullLoadEnable(false);
        listViews.get(0).setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Page indices and rank types differ: page 0 (hour) loads type 2, page 1
                        // (day) type 0, page 2 (week) type 1 and page 3 (PK) type 3. Each adapter
                        // is built with the same code as its page's load.
                        final boolean result = rankData.loadRank(2);
                        MiscUtils.runWithMinDuration500(this);
                        // The load runs on a worker thread; every view update is posted back to
                        // the UI thread through handler.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    setupHourHeader();
                                    // The hour list is replaced only when it is non-empty, so an
                                    // empty result keeps the earlier rows. This page never shows
                                    // an empty placeholder.
                                    if (rankData.hourList != null && rankData.hourList.size() > 0) {
                                        hourAdapter.setData(rankData.hourList);
                                        hourAdapter.notifyDataSetChanged();
                                    }
                                }
                                // stopRefresh runs whether or not the load succeeded, so the pull
                                // indicator is always ended.
                                listViews.get(0).stopRefresh();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }
        });

        hourAdapter = new RankAnchorAdapter(this, this, 2, isLive);
        listViews.get(0).setAdapter(hourAdapter);
        View hourFollowView = pageViews.get(0).findViewById(R.id.v_follow);
        // The hour and PK pages never show the follow bar.
        hourFollowView.setVisibility(View.GONE);

        listViews.get(1).setPullRefreshEnable(true);
        listViews.get(1).setPullLoadEnable(false);
        listViews.get(1).setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean result = rankData.loadRank(0);
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    setupDayHeader();
                                    dayAdapter.setData(rankData.dayList);
                                    dayAdapter.notifyDataSetChanged();
                                    // An empty day list shows the "no one ranked" placeholder;
                                    // otherwise the page's loading or empty overlay is closed.
                                    if (rankData.dayList.size() == 0) {
                                        showEmptyView(pageViews.get(1), R.drawable.ic_list_rank_no, "还没有人上榜哦");
                                    } else {
                                        closeLoading(pageViews.get(1));
                                    }
                                    // Opened from a live room, the follow bar is never touched and
                                    // stays hidden as set in initView.
                                    if (!isLive) {
                                        // When the viewer is an anchor, the bar shows their own
                                        // rank with no avatar or reward button. For example, rank
                                        // 1 gets the first-place text, rank 7 gets "继续努力", rank 15
                                        // gets "加把劲", and no entry gets "你暂未上榜".
                                        if (rankData.dayIsAnchor) {
                                            String text;
                                            if (rankData.dayFollow == null) {
                                                text = "你暂未上榜";
                                            } else if (rankData.dayFollow.rank == 1) {
                                                text = "目前你排名第1名  不错哦";
                                            } else if (rankData.dayFollow.rank <= 10) {
                                                text = "你的排名为第" + rankData.dayFollow.rank + "名  继续努力";
                                            } else {
                                                text = "你的排名为第" + rankData.dayFollow.rank + "名  加把劲";
                                            }
                                            dayFollowLeftText.setText(text);
                                            dayFollowHead.setVisibility(View.GONE);
                                            dayFollowRightText.setVisibility(View.GONE);
                                            dayRewardView.setVisibility(View.GONE);
                                            dayFollowView.setVisibility(View.VISIBLE);
                                        } else if (rankData.dayFollow == null) {
                                            dayFollowView.setVisibility(View.GONE);
                                        } else {
                                            dayFollowLeftText.setText("你关注的主播");
                                            ImageUtil.loadHeadCircle(dayFollowHead, rankData.dayFollow.avatar);
                                            dayFollowRightText.setText(rankData.dayFollow.rank == 1 ? "排名第1 不错哦" : "排名" + rankData.dayFollow.rank + "  支持一波");
                                            dayFollowRightText.setVisibility(View.VISIBLE);
                                            dayRewardView.setVisibility(View.VISIBLE);
                                            dayRewardView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Gifting from the bar targets the followed anchor
                                                    // and opens the day dialog (type 0).
                                                    selectedUser = rankData.dayFollow;
                                                    showGiftDialog(0);
                                                }
                                            });
                                            dayFollowView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                listViews.get(1).stopRefresh();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }
        });

        dayAdapter = new RankAnchorAdapter(this, this, 0, isLive);
        listViews.get(1).setAdapter(dayAdapter);
        dayFollowView = pageViews.get(1).findViewById(R.id.v_follow);
        dayFollowView.setVisibility(View.GONE);
        dayFollowLeftText = (TextView) pageViews.get(1).findViewById(R.id.tv_follow_left);
        dayFollowRightText = (TextView) pageViews.get(1).findViewById(R.id.tv_follow_right);
        dayFollowHead = (SimpleDraweeView) pageViews.get(1).findViewById(R.id.iv_follow_head);
        dayRewardView = pageViews.get(1).findViewById(R.id.v_reward);

        listViews.get(2).setPullRefreshEnable(true);
        listViews.get(2).setPullLoadEnable(false);
        listViews.get(2).setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean result = rankData.loadRank(1);
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    setupWeekHeader();
                                    weekAdapter.setData(rankData.weekList);
                                    weekAdapter.notifyDataSetChanged();
                                    if (rankData.weekList.size() == 0) {
                                        showEmptyView(pageViews.get(2), R.drawable.ic_list_rank_no, "还没有人上榜哦");
                                    } else {
                                        closeLoading(pageViews.get(2));
                                    }
                                    if (!isLive) {
                                        // Same rules as the day bar above, using the week fields
                                        // and the week dialog (type 1).
                                        if (rankData.weekIsAnchor) {
                                            String text;
                                            if (rankData.weekFollow == null) {
                                                text = "你暂未上榜";
                                            } else if (rankData.weekFollow.rank == 1) {
                                                text = "目前你排名第1名  不错哦";
                                            } else if (rankData.weekFollow.rank <= 10) {
                                                text = "你的排名为第" + rankData.weekFollow.rank + "名  继续努力";
                                            } else {
                                                text = "你的排名为第" + rankData.weekFollow.rank + "名  加把劲";
                                            }
                                            weekFollowLeftText.setText(text);
                                            weekFollowHead.setVisibility(View.GONE);
                                            weekFollowRightText.setVisibility(View.GONE);
                                            weekRewardView.setVisibility(View.GONE);
                                            weekFollowView.setVisibility(View.VISIBLE);
                                        } else if (rankData.weekFollow == null) {
                                            weekFollowView.setVisibility(View.GONE);
                                        } else {
                                            weekFollowLeftText.setText("你关注的主播");
                                            ImageUtil.loadHeadCircle(weekFollowHead, rankData.weekFollow.avatar);
                                            weekFollowRightText.setText(rankData.weekFollow.rank == 1 ? "排名第1 不错哦" : "排名" + rankData.weekFollow.rank + "  支持一波");
                                            weekFollowRightText.setVisibility(View.VISIBLE);
                                            weekRewardView.setVisibility(View.VISIBLE);
                                            weekRewardView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    selectedUser = rankData.weekFollow;
                                                    showGiftDialog(1);
                                                }
                                            });
                                            weekFollowView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                listViews.get(2).stopRefresh();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }
        });

        weekAdapter = new RankAnchorAdapter(this, this, 1, isLive);
        listViews.get(2).setAdapter(weekAdapter);
        weekFollowView = pageViews.get(2).findViewById(R.id.v_follow);
        weekFollowView.setVisibility(View.GONE);
        weekFollowLeftText = (TextView) pageViews.get(2).findViewById(R.id.tv_follow_left);
        weekFollowRightText = (TextView) pageViews.get(2).findViewById(R.id.tv_follow_right);
        weekFollowHead = (SimpleDraweeView) pageViews.get(2).findViewById(R.id.iv_follow_head);
        weekRewardView = pageViews.get(2).findViewById(R.id.v_reward);

        listViews.get(3).setPullRefreshEnable(true);
        listViews.get(3).setPullLoadEnable(false);
        listViews.get(3).setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean result = rankData.loadRank(3);
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    setupPkTopHeader();
                                    pkAdapter.setData(rankData.pkList);
                                    pkAdapter.notifyDataSetChanged();
                                    if (rankData.pkList.size() == 0) {
                                        showEmptyView(pageViews.get(3), R.drawable.ic_list_rank_no, "还没有人上榜哦");
                                    } else {
                                        closeLoading(pageViews.get(3));
                                    }
                                }
                                listViews.get(3).stopRefresh();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }
        });

        pkAdapter = new RankAnchorAdapter(this, this, 3, isLive);
        listViews.get(3).setAdapter(pkAdapter);
        View pkFollowView = pageViews.get(3).findViewById(R.id.v_follow);
        pkFollowView.setVisibility(View.GONE);
    }

    @Override
    public void onViewReady() {
        // ViewPager starts on page 0, and setCurrentItem to the page already shown does not fire
        // onPageSelected, so page 0 is selected by hand. Moving to page 1 does fire
        // onPageSelected, which calls selectTab(1).
        if (currentTab == 0) {
            selectTab(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    private void setupHourHeader() {
        // The header is inflated and added only once. Later calls only rebind data, because
        // calling addHeaderView on every refresh would stack duplicate headers.
        if (hourHeader == null) {
            hourHeader = View.inflate(activity, R.layout.view_rank_hour_head, null);
            hourGiftImage = (SimpleDraweeView) hourHeader.findViewById(R.id.iv_hour_gift);
            hourHonorText = (TextView) hourHeader.findViewById(R.id.tv_hour_honor);
            hourMasterImage = (SimpleDraweeView) hourHeader.findViewById(R.id.iv_hour_master);
            hourMasterName = (TextView) hourHeader.findViewById(R.id.tv_hour_master);
            hourHeader.findViewById(R.id.v_rule).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.build("wap/live/gift_rank.htm"), "夺宝攻略");
                }
            });
            // The height is set here because the header was inflated without a parent, so the root
            // layout params from the XML are not applied.
            AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(150));
            hourHeader.setLayoutParams(headParams);
            listViews.get(0).addHeaderView(hourHeader);
        }
        if (rankData.hourInfo != null) {
            // Replaces the title taken from NoticeStore in initView once rank info is present.
            hourNameText.setText(rankData.hourInfo.name);
            ImageUtil.loadSimple(hourGiftImage, rankData.hourInfo.giftImage);
            hourHonorText.setText(rankData.hourInfo.honor);
        }
        if (rankData.hourMaster != null) {
            hourMasterName.setText(rankData.hourMaster.name);
            ImageUtil.loadHeadCircle(hourMasterImage, rankData.hourMaster.avatar);
            hourMasterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-read and re-checked at click time, since a later refresh may have
                    // replaced or cleared hourMaster.
                    if (rankData.hourMaster != null) {
                        ActivityRouter.openProfileByName(rankData.hourMaster.uid, rankData.hourMaster.name);
                    }
                }
            });
        } else {
            // With no master, the name is cleared and the avatar falls back to the one carried in
            // hourInfo, if any.
            hourMasterName.setText("");
            if (rankData.hourInfo != null) {
                ImageUtil.loadHeadCircle(hourMasterImage, rankData.hourInfo.masterAvatar);
            }
        }
    }

    private void setupDayHeader() {
        // The podium header needs exactly three entries. With any other count it is neither
        // created nor updated, so a header added earlier keeps its previous three avatars and
        // click targets.
        if (rankData.dayTopList != null && rankData.dayTopList.size() == 3) {
            if (dayHeader == null && rankData.dayTopList != null) {
                dayHeader = View.inflate(activity, R.layout.view_rank_anchor_head, null);
                dayHeader.findViewById(R.id.v_rank_old).setBackgroundResource(R.drawable.ic_rank_old_day);
                dayTopImages = new SimpleDraweeView[3];
                dayTopImages[0] = (SimpleDraweeView) dayHeader.findViewById(R.id.iv_rank_1);
                dayTopImages[1] = (SimpleDraweeView) dayHeader.findViewById(R.id.iv_rank_2);
                dayTopImages[2] = (SimpleDraweeView) dayHeader.findViewById(R.id.iv_rank_3);
                listViews.get(1).addHeaderView(dayHeader);
            }
            for (int i = 0; i < 3; i++) {
                // Captured in a final local each iteration so each avatar opens its own profile.
                final RankUser user = rankData.dayTopList.get(i);
                ImageUtil.loadHeadCircle(dayTopImages[i], rankData.dayTopList.get(i).avatar);
                dayTopImages[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.openProfileByName(user.uid, user.name);
                    }
                });
            }
        }
    }

    private void setupWeekHeader() {
        if (rankData.weekTopList != null && rankData.weekTopList.size() == 3) {
            if (weekHeader == null && rankData.weekTopList != null) {
                weekHeader = View.inflate(activity, R.layout.view_rank_anchor_head, null);
                weekHeader.findViewById(R.id.v_rank_old).setBackgroundResource(R.drawable.ic_rank_old_week);
                weekTopImages = new SimpleDraweeView[3];
                weekTopImages[0] = (SimpleDraweeView) weekHeader.findViewById(R.id.iv_rank_1);
                weekTopImages[1] = (SimpleDraweeView) weekHeader.findViewById(R.id.iv_rank_2);
                weekTopImages[2] = (SimpleDraweeView) weekHeader.findViewById(R.id.iv_rank_3);
                listViews.get(2).addHeaderView(weekHeader);
            }
            for (int i = 0; i < 3; i++) {
                // Same three-entry rule as the day podium.
                final RankUser user = rankData.weekTopList.get(i);
                ImageUtil.loadHeadCircle(weekTopImages[i], rankData.weekTopList.get(i).avatar);
                weekTopImages[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.openProfileByName(user.uid, user.name);
                    }
                });
            }
        }
    }

    private void setupPkTopHeader() {
        // Same three-entry rule as the day podium.
        if (rankData.pkTopList != null && rankData.pkTopList.size() == 3) {
            if (pkHeader == null && rankData.pkTopList != null) {
                pkHeader = View.inflate(activity, R.layout.view_rank_anchor_head, null);
                pkHeader.findViewById(R.id.v_rank_old).setBackgroundResource(R.drawable.ic_rank_old_pk);
                pkTopImages = new SimpleDraweeView[3];
                pkTopImages[0] = (SimpleDraweeView) pkHeader.findViewById(R.id.iv_rank_1);
                pkTopImages[1] = (SimpleDraweeView) pkHeader.findViewById(R.id.iv_rank_2);
                pkTopImages[2] = (SimpleDraweeView) pkHeader.findViewById(R.id.iv_rank_3);
                listViews.get(3).addHeaderView(pkHeader);
            }
            for (int i = 0; i < 3; i++) {
                final RankUser user = rankData.pkTopList.get(i);
                ImageUtil.loadHeadCircle(pkTopImages[i], rankData.pkTopList.get(i).avatar);
                pkTopImages[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the day and week podiums, PK avatars start ProfileActivity
                        // directly with "uid" and "name" extras.
                        startActivity(new Intent(activity, ProfileActivity.class).putExtra("uid", user.uid).putExtra("name", user.name));
                    }
                });
            }
        }
    }

    private void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < menuItems.size(); i++) {
            View view = menuItems.get(i);
            // The current tab's menu item is disabled and all the others enabled, so exactly one
            // item is disabled at a time.
            view.setEnabled(i != index);
        }
        // First visit of a tab shows the cached rank before the refresh below
        if (!tabLoaded[index]) {
            switch (index) {
                case 0:
                    if (rankData.loadCachedRank(2)) {
                        setupHourHeader();
                        if (rankData.hourList != null && rankData.hourList.size() > 0) {
                            hourAdapter.setData(rankData.hourList);
                            hourAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    // Cached data is applied only when its list is non-empty, so an empty cache
                    // leaves the page blank until the refresh below returns.
                    if (rankData.loadCachedRank(0) && rankData.dayList.size() > 0) {
                        setupDayHeader();
                        dayAdapter.setData(rankData.dayList);
                        dayAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    if (rankData.loadCachedRank(1) && rankData.weekList.size() > 0) {
                        setupWeekHeader();
                        weekAdapter.setData(rankData.weekList);
                        weekAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    if (rankData.loadCachedRank(3) && rankData.pkList.size() > 0) {
                        setupPkTopHeader();
                        pkAdapter.setData(rankData.pkList);
                        pkAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            tabLoaded[index] = true;
        }
        if (!tabRefreshed[index]) {
            // The flag is set before startRefresh, so each tab gets one automatic network load per
            // activity. Later loads come from pull-to-refresh or a sent gift.
            tabRefreshed[index] = true;
            listViews.get(index).startRefresh();
        }
    }

    @Override
    public void onClickTopRight(View view) {
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.build("wap/popularity/index.htm"), "排行榜说明");
    }

    // type 0: an anchor in the rank list was tapped, type 1: a gift was picked in the gift dialog
    @Override
    public void onItemClick(int position, int type) {
        try {
            // Actions are routed by the visible page: page 1 uses the day adapter and giftDialog,
            // and page 2 the week adapter and weekGiftDialog. On pages 0 and 3 nothing happens
            // here.
            if (viewPager.getCurrentItem() == 1) {
                switch (type) {
                    case 0:
                        EventLogger.logEvent("click_live_hot_hitlist");
                        selectedUser = (RankUser) dayAdapter.getItem(position);
                        // Viewers cannot gift themselves; the toast replaces the dialog and
                        // selectedUser stays set to their own entry.
                        if (selectedUser.uid == MyInfo.getUid()) {
                            ToastUtil.show("不能给自己打榜噢~");
                            return;
                        }
                        showGiftDialog(0);
                        break;
                    case 1:
                        final GiftItem gift = (GiftItem) giftAdapter.getItem(position);
                        // If the balance is below the price of one of this gift, ChargeActivity
                        // opens instead of sending. onResume refreshes the balance shown in the
                        // dialog on return.
                        if (MyInfo.gold < gift.price) {
                            openActivity(ChargeActivity.class);
                        } else {
                            showLoadingMessage("请稍候");
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Sends a count of 1 with an empty message to selectedUser,
                                    // which was set when the dialog was opened.
                                    if (GiftManager.getInstance().sendGift(selectedUser.uid, gift.id, 1, "")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success the dialog closes and the day list
                                                // reloads, so the new ranking is visible.
                                                giftDialog.cancel();
                                                listViews.get(1).startRefresh();
                                            }
                                        });
                                    }
                                    // The progress indicator is dismissed after the send, whether
                                    // it succeeded or not.
                                    dismissProgress();
                                }
                            });
                        }
                        break;
                }
            } else if (viewPager.getCurrentItem() == 2) {
                switch (type) {
                    case 0:
                        EventLogger.logEvent("click_live_hot_hitlist");
                        selectedUser = (RankUser) weekAdapter.getItem(position);
                        if (selectedUser.uid == MyInfo.getUid()) {
                            ToastUtil.show("不能给自己打榜噢~");
                            return;
                        }
                        showGiftDialog(1);
                        break;
                    case 1:
                        final GiftItem gift = (GiftItem) weekGiftAdapter.getItem(position);
                        if (MyInfo.gold < gift.price) {
                            openActivity(ChargeActivity.class);
                        } else {
                            showLoadingMessage("请稍候");
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (GiftManager.getInstance().sendGift(selectedUser.uid, gift.id, 1, "")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success the dialog closes and the week list
                                                // reloads.
                                                weekGiftDialog.cancel();
                                                listViews.get(2).startRefresh();
                                            }
                                        });
                                    }
                                    dismissProgress();
                                }
                            });
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception in this handler is only printed; the tap is dropped.
            e.printStackTrace();
        }
    }

    /**
     * Type 0 builds the day dialog into giftDialog and giftAdapter; any other value builds the
     * week one. selectedUser must be set before calling, and its gift list is fetched on a worker
     * thread.
     */
    private void showGiftDialog(final int type) {
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List list = GiftManager.getInstance().getGiftList(selectedUser.uid);
                // Stops if the activity is finishing while the list loads, so no dialog is built
                // on a closing activity.
                if (isFinishing()) {
                    return;
                }
                // A null or empty gift list opens no dialog.
                if (list != null && list.size() > 0) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 0) {
                                // A new dialog and adapter are built on every call. The field
                                // always holds the latest one, and onItemAction and onResume rely
                                // on that.
                                giftDialog = new BaseDialog(activity, true, R.layout.dialog_rank_gift);
                                // After styling, the balance and the gold-to-popularity rate are
                                // filled in. For example, a rate of 10 reads " (1金币=10人气值)".
                                giftDialog.initWindow();
                                ((TextView) giftDialog.findViewById(R.id.tv_my_gold)).setText(MyInfo.gold + "金币");
                                ((TextView) giftDialog.findViewById(R.id.tv_popularity)).setText(" (1金币=" + GiftManager.getInstance().popularityRate + "人气值)");
                                giftDialog.findViewById(R.id.v_charge).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(ChargeActivity.class);
                                    }
                                });
                                ListView giftList = (ListView) giftDialog.findViewById(R.id.lv_list);
                                giftAdapter = new RankGiftAdapter(activity, RankAnchorActivity.this);
                                giftAdapter.setData(list);
                                giftList.setAdapter(giftAdapter);
                                // With more than two gifts, the list height is fixed at 210dp and
                                // it scrolls.
                                if (giftAdapter.getCount() > 2) {
                                    giftList.getLayoutParams().height = ScreenUtil.dp2px(210);
                                }
                                giftDialog.show();
                            } else {
                                weekGiftDialog = new BaseDialog(activity, true, R.layout.dialog_rank_gift);
                                weekGiftDialog.initWindow();
                                ((TextView) weekGiftDialog.findViewById(R.id.tv_my_gold)).setText(MyInfo.gold + "金币");
                                ((TextView) weekGiftDialog.findViewById(R.id.tv_popularity)).setText(" (1金币=" + GiftManager.getInstance().popularityRate + "人气值)");
                                weekGiftDialog.findViewById(R.id.v_charge).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(ChargeActivity.class);
                                    }
                                });
                                ListView giftList = (ListView) weekGiftDialog.findViewById(R.id.lv_list);
                                weekGiftAdapter = new RankGiftAdapter(activity, RankAnchorActivity.this);
                                weekGiftAdapter.setData(list);
                                giftList.setAdapter(weekGiftAdapter);
                                // Same 210dp cap as the day dialog.
                                if (weekGiftAdapter.getCount() > 2) {
                                    giftList.getLayoutParams().height = ScreenUtil.dp2px(210);
                                }
                                weekGiftDialog.show();
                            }
                            dismissLoadingDialog();
                        }
                    });
                } else {
                    dismissProgress();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_rank_anchor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the gold balance in whichever gift dialog is open, such as after returning
        // from ChargeActivity. If both are showing, only the day dialog is updated.
        if (giftDialog != null && giftDialog.isShowing()) {
            ((TextView) giftDialog.findViewById(R.id.tv_my_gold)).setText(MyInfo.gold + "金币");
        } else if (weekGiftDialog != null && weekGiftDialog.isShowing()) {
            ((TextView) weekGiftDialog.findViewById(R.id.tv_my_gold)).setText(MyInfo.gold + "金币");
        }
    }
}
