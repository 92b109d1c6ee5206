/*
 * Runs the app's main screen: a tab host with four fragment pages, a start-side drawer of recent
 * listens, and a player view attached during initView. initView builds the tabs from four parallel
 * static arrays. onViewReady starts the TCP service and routes the launching intent, and
 * onNewIntent routes any later intent the same way. handleIntent chooses a notification jump, a
 * tab selection or a qk link. Tab pages are found again by their title, which is also the tag the
 * tab host gives each page fragment. Back presses close the drawer first and otherwise send the
 * app to the home screen, never finishing this activity.
 */
package com.qk.qingka.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.qk.lib.common.base.BaseFragment;
import com.qk.qingka.R;
import com.qk.qingka.bean.RecentListenBean;
import com.qk.qingka.databinding.ActivityMainBinding;
import com.qk.qingka.databinding.ItemMainTabBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.home.HomeFragment;
import com.qk.qingka.module.home.HomeLiveFragment;
import com.qk.qingka.module.home.HomeRecordFragment;
import com.qk.qingka.module.jump.JumpBean;
import com.qk.qingka.module.me.MeFragment;
import com.qk.qingka.module.me.RecentListenAdapter;
import com.qk.qingka.tcp.TcpService;

import org.json.JSONObject;

import unnamed.RecyclerUtil;
import unnamed.ActivityStack;
import unnamed.ActivityRouter;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.JumpHelper;
import unnamed.LiveBannerManager;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

/**
 * App主页面：底部4项导航（发现、直播、记录、我的），节目播放条，侧滑的最近收听
 */
public class MainActivity extends MyActivity {
    /**
     * Set in onCreate before initBindingLayout; every other method reads views through it.
     */
    public ActivityMainBinding binding;

    /**
     * Titles, icons, pages and click events share one index, which is the "tab" extra that
     * JumpHelper.openMainTab sends.
     */
    public static final String[] tabTitles = {"发现", "直播", "记录", "我的"};
    public static final int[] tabIcons = {R.drawable.ic_tab_discover, R.drawable.ic_tab_live, R.drawable.ic_tab_record, R.drawable.ic_tab_me};
    public static final Class<?>[] tabPages = {HomeFragment.class, HomeLiveFragment.class, HomeRecordFragment.class, MeFragment.class};
    public static final String[] tabEvents = {"click_discover", "click_live", "click_record", "click_me"};
    /**
     * Filled in initView; updateRedPoint reads tabViews[3], so it needs initView to have run
     * first.
     */
    public ItemMainTabBinding[] tabViews = new ItemMainTabBinding[tabTitles.length];

    /**
     * Static, so the two-press window to leave for the home screen carries across instances.
     */
    public static long lastBackPressTime;

    /**
     * Created in initView and filled by openDrawer each time the drawer opens.
     */
    public RecentListenAdapter historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 类型3为主界面，ActivityStack据此保留和查找主界面
        statusBarMode = 3;
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        // setup must come before any addTab; pages are placed in fl_container.
        binding.tabHost.setup(this, getSupportFragmentManager(), R.id.fl_container);
        binding.tabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < tabTitles.length; i++) {
            tabViews[i] = ItemMainTabBinding.inflate(getLayoutInflater(), null, false);
            tabViews[i].ivTab.setImageResource(tabIcons[i]);
            tabViews[i].tvTab.setText(tabTitles[i]);
            tabViews[i].vPoint.setVisibility(View.GONE);
            // The spec tag is the title, and the tab host tags each page fragment with it.
            // getTabPage and onTabChanged therefore look tabs up by title, and two equal titles
            // would make those lookups ambiguous.
            binding.tabHost.addTab(binding.tabHost.newTabSpec(tabTitles[i]).setIndicator(tabViews[i].getRoot()), tabPages[i], null);
        }
        for (int i = 0; i < tabTitles.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            // A tap on the current tab goes to its page (back to top, refresh); any other tap
            // switches tabs.
            binding.tabHost.getTabWidget().getChildTabViewAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (binding.tabHost.getCurrentTab() == index) {
                        BaseFragment page = getTabPage(index);
                        if (page != null) {
                            page.onTabClick();
                        }
                    } else {
                        binding.tabHost.setCurrentTab(index);
                    }
                }
            });
        }
        binding.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // TabHost calls this only when the current tab actually changes, whether from a
                // tap, selectTab or a link. A tap on the current tab logs no event.
                for (int i = 0; i < tabTitles.length; i++) {
                    if (tabTitles[i].equals(tabId)) {
                        EventLogger.logEvent(tabEvents[i]);
                    }
                }
            }
        });

        // 侧滑：最近收听
        historyAdapter = new RecentListenAdapter(self, 2);
        RecyclerUtil.createVerticalLinear(binding.xRecyclerView, true);
        binding.xRecyclerView.setAdapter(historyAdapter);

        // 节目播放条显示在Tab上方
        attachPlayerView();
    }

    @Override
    public void onViewReady() {
        // The service is started before the intent is routed, and this happens on every pass
        // through onViewReady.
        TcpService.start();
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * "type" and "info" come from a notification through the launcher; "tab" and "sub_tab" from
     * JumpHelper.openMainTab; "scheme" is the query of a qk:// link given to the launcher.
     */
    public void handleIntent(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        // A notification type wins outright: the tab, sub_tab and scheme extras of the same intent
        // are ignored.
        if (type > 0) {
            handlePush(type, intent.getStringExtra("info"));
            return;
        }
        int tab = intent.getIntExtra("tab", -1);
        // A missing tab gives -1, and this or any out-of-range value selects nothing. The scheme
        // below is still handled in that case.
        if (tab >= 0 && tab < tabTitles.length) {
            selectTab(tab, intent.getIntExtra("sub_tab", -1));
        }
        // Runs after any tab selection, so a type 7 link then moves to tab 0, overriding the tab
        // extra.
        handleScheme(intent.getStringExtra("scheme"));
    }

    public void selectTab(final int tab, final int subTab) {
        binding.tabHost.setCurrentTab(tab);
        if (subTab >= 0) {
            // The tab host adds the page once it is attached to the window, so the sub tab goes to
            // the page after that.
            binding.tabHost.post(new Runnable() {
                @Override
                public void run() {
                    // Commits the tab host's pending page transaction so findFragmentByTag can see
                    // the page. Without it the page can still be missing, and the sub tab is
                    // dropped.
                    getSupportFragmentManager().executePendingTransactions();
                    BaseFragment page = getTabPage(tab);
                    if (page != null) {
                        page.onTabSelect(subTab);
                    }
                }
            });
        }
    }

    public BaseFragment getTabPage(int tab) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTitles[tab]);
        // Null if the page has not been created yet or is not a BaseFragment; both callers check
        // for this.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * 通知栏点击：10开播提醒（info为主播uid），14、19带跳转，其余为消息
     */
    public void handlePush(int type, String info) {
        LogUtil.info(tag, "handlePush type:" + type + " info:" + info);
        try {
            switch (type) {
                case 10:
                    // info must be a numeric uid. A null or non-numeric value throws
                    // NumberFormatException, which the catch below absorbs, so nothing opens.
                    JumpHelper.enterLiveRoom(self, Long.parseLong(info), null);
                    break;
                case 14:
                case 19:
                    if (!TextUtils.isEmpty(info)) {
                        // Invalid JSON throws JSONException, which is caught below. An empty or
                        // null info skips the jump entirely.
                        LiveBannerManager.getInstance().handleJump(self, new JumpBean(new JSONObject(info)));
                    }
                    break;
                default:
                    JumpHelper.openMessages(self);
                    break;
            }
        } catch (Exception e) {
            // A malformed info opens nothing.
            e.printStackTrace();
        }
    }

    /**
     * qk://?type=...：1节目，2专辑，3个人页，4直播间，5消息，6网页，7首页分页，8主题播单，9每日推荐
     */
    public void handleScheme(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        LogUtil.info(tag, "handleScheme " + query);
        try {
            Uri uri = Uri.parse("qk://?" + query);
            // A missing type makes parseInt(null) throw, which is caught below. A numeric type
            // outside 1 to 9 matches no case and does nothing.
            int type = Integer.parseInt(uri.getQueryParameter("type"));
            switch (type) {
                case 1:
                    JumpHelper.playProgramById(self, true, 0, 0, getLongParam(uri, "id"), 0);
                    break;
                case 2:
                    JumpHelper.openSpecialPage(self, getLongParam(uri, "id"));
                    break;
                case 3:
                    ActivityRouter.openProfile(getLongParam(uri, "uid"));
                    break;
                case 4:
                    JumpHelper.enterLiveRoom(self, getLongParam(uri, "uid"), null);
                    break;
                case 5:
                    JumpHelper.openMessages(self);
                    break;
                case 6:
                    WebRouter.getInstance().openUrl(self, uri.getQueryParameter("url"));
                    break;
                case 7:
                    // A missing index gives 0. selectTab(0, 0) then still posts onTabSelect(0),
                    // because any sub tab of 0 or more is passed to the page.
                    selectTab(0, (int) getLongParam(uri, "index"));
                    break;
                case 8:
                    JumpHelper.openThemePlaybillPage(self, getLongParam(uri, "id"));
                    break;
                case 9:
                    JumpHelper.openDailyRecommend(self, getLongParam(uri, "id"));
                    break;
            }
        } catch (Exception e) {
            // A link without a numeric type opens nothing.
            e.printStackTrace();
        }
    }

    public static long getLongParam(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        // A missing or empty value yields 0, while a non-numeric one throws NumberFormatException
        // up to handleScheme's catch, which stops the whole link.
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    /**
     * 打开侧滑的最近收听，每次打开时刷新
     */
    public void openDrawer() {
        // The drawer opens at once; its list is filled only when the load below finishes, starting
        // from offset 0 each time.
        binding.drawerLayout.openDrawer(GravityCompat.START);
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getRecentListen(0L);
            }

            @Override
            public void loadOK(View v, Object data) {
                // loadOK receives what loadData returned; the cast assumes getRecentListen yields
                // a RecentListenBean.
                historyAdapter.loadDataAndSetLoadMoreEnabled(binding.xRecyclerView, ((RecentListenBean) data).audio_book_list);
            }
        };
    }

    /**
     * 刷新“我的”Tab红点，并告知各页面
     */
    public void updateRedPoint(int type) {
        boolean show = UserInfoRepository.getInstance().hasPendingRedDot();
        // Only the fourth tab's point is driven here; the other tabs' points stay as initView left
        // them.
        tabViews[3].vPoint.setVisibility(show ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabTitles.length; i++) {
            BaseFragment page = getTabPage(i);
            // Pages not yet created or detached are skipped; the rest all receive the same type
            // and visibility.
            if (page != null && page.isAdded()) {
                page.onTabRedPoint(type, show);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A splash ad clicked in the launcher is followed once the main screen shows.
        if (LauncherActivity.pendingJump != null) {
            JumpBean jump = LauncherActivity.pendingJump;
            // Cleared before handling so the jump runs once; a later onResume finds null and skips
            // it.
            LauncherActivity.pendingJump = null;
            LiveBannerManager.getInstance().handleJump(self, jump);
        }
    }

    @Override
    public void onClickBack(boolean isDeviceBack) {
        // With the drawer open, a back press only closes it and does not count toward the
        // two-press exit.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // Back never finishes the main screen: a second press within 2 s goes to the home screen.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次返回键切换到桌面");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ActivityStack.goHome();
        }
    }
}
