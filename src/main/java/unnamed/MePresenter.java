/*
 * Drives a screen made of three icon grids and one web-service grid. The constructor makes one
 * MeAdapter per icon grid. bindRecyclerViews lays out each grid, wires clicks to handleItemAction,
 * and fills the grids through buildItems with the fixed HIDDEN_ITEMS list. updateFromBean later
 * rebuilds all three grids from server data: it chooses which titles to hide and stores the fish
 * and shop entries that buildItems inserts in place of defaults. Clicks dispatch on the item
 * title, so the title strings in the arrays, buildItems, injectCounts and handleItemAction must
 * match exactly.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.WebBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.bean.MeBean;
import com.qk.qingka.module.jump.JumpBean;
import com.qk.qingka.module.listen.ExchangeCenterActivity;
import com.qk.qingka.module.listen.ListenLibraryActivity;
import com.qk.qingka.module.me.MeAdapter;
import com.qk.qingka.module.me.MeWebAdapter;
import com.qk.qingka.module.me.MyAuthInfo;
import com.qk.qingka.module.me.VisitorActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MePresenter {

    private BaseActivity activity;

    /**
     * Indexed 0 to 2 in the same order buildItems uses for arrayIndex: creator, personal, service.
     */
    private MeAdapter[] adapters = new MeAdapter[3];
    private MeWebAdapter webAdapter;

    public MePresenter(BaseActivity activity1) {
        this.activity = activity1;
        for (int i = 0; i < adapters.length; i++) {
            adapters[i] = new MeAdapter(activity);
        }
        webAdapter = new MeWebAdapter(activity);
    }

    /**
     * Each title array is parallel to its icon array: the icon at index i belongs to the title at
     * index i, so both must change together.
     */
    private static final String[] CREATOR_ITEMS = {
            "录音", "直播", "主播工作台", "创作中心",
            "创作激励", "声音学院", "我的小店"};
    // drawable resource ids, one per item
    private static final int[] CREATOR_ICONS = {
            2131231576, 2131231575, 2131231561, 2131231565,
            2131231566, 2131231564, 2131231579};

    private static final String[] PERSONAL_ITEMS = {
            "我的等级", "我的背包", "我的钱包", "摸鱼", "我的收益", "任务中心"};
    /**
     * The entry paired with 摸鱼 is never read, because buildItems uses fishItem for that title and
     * never builds a default for it.
     */
    private static final int[] PERSONAL_ICONS = {
            2131231570, 2131231562, 2131231583, 0, 2131231569, 2131231580};

    private static final String[] SERVICE_ITEMS = {
            "官方商城", "会员中心", "财富特权", "听书馆", "访客记录", "客服中心", "兑换中心"};
    private static final int[] SERVICE_ICONS = {
            2131231573, 2131231581, 2131231584, 2131231574, 2131231582, 2131231577, 2131231568};

    /**
     * Used only for the first fill in bindRecyclerViews. updateFromBean replaces it with a list
     * built from the server bean, so these three titles can reappear after an update.
     */
    private final static List<String> HIDDEN_ITEMS = Arrays.asList("我的小店", "摸鱼", "我的收益");

    /**
     * Returns null for an arrayIndex outside 0 to 2. Otherwise it returns a new list in array
     * order minus the hidden titles; for example, arrayIndex 1 with HIDDEN_ITEMS yields 我的等级,
     * 我的背包, 我的钱包, 任务中心.
     */
    private List<MeItem> buildItems(int arrayIndex, List<String> hiddenItems) {
        String[] items = null;
        int[] iconRes = null;
        switch (arrayIndex) {
            case 0:
                items = CREATOR_ITEMS;
                iconRes = CREATOR_ICONS;
                break;
            case 1:
                items = PERSONAL_ITEMS;
                iconRes = PERSONAL_ICONS;
                break;
            case 2:
                items = SERVICE_ITEMS;
                iconRes = SERVICE_ICONS;
                break;
        }
        if (items == null || iconRes == null) {
            return null;
        }
        List<MeItem> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            String title = items[i];
            if (hiddenItems != null && hiddenItems.contains(title)) {
                continue;
            }
            switch (title) {
                // The fish entry exists only as a server-supplied item; if none has been set, the
                // title is dropped from the grid.
                case "摸鱼":
                    if (fishItem != null) {
                        list.add(fishItem);
                    }
                    break;
                // The break sits inside the if, so only a null shopItem reaches default.
                case "我的小店":
                    if (shopItem != null) {
                        list.add(shopItem);
                        break;
                    }
                    // Without a shop item from the server, the default entry is built below.
                default:
                    MeItem item = new MeItem();
                    item.title = title;
                    item.iconRes = iconRes[i];
                    // Badge state is read at build time, so badges change only when the grids are
                    // rebuilt.
                    injectCounts(item);
                    list.add(item);
            }
        }
        return list;
    }

    /**
     * The three icon views are matched to adapters by position, so the argument order decides
     * which list each grid shows. All four views go through RecyclerUtil.setupGridLayout with
     * false and 4.
     */
    public void bindRecyclerViews(RecyclerView rvCreator, RecyclerView rvPersonal, RecyclerView rvService, RecyclerView rvServiceWeb) {
        RecyclerView[] iconViews = {rvCreator, rvPersonal, rvService};
        for (int i = 0; i < iconViews.length; i++) {
            RecyclerUtil.setupGridLayout(iconViews[i], false, 4);
            iconViews[i].setAdapter(adapters[i]);
            adapters[i].setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View convertView, Object data, int position) {
                    // One listener shape serves all three grids, because the action depends only
                    // on the clicked item's title.
                    handleItemAction((MeItem) data);
                }
            });
            adapters[i].loadData(buildItems(i, HIDDEN_ITEMS));
        }
        RecyclerUtil.setupGridLayout(rvServiceWeb, false, 4);
        rvServiceWeb.setAdapter(webAdapter);
        webAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View convertView, Object data, int position) {
                WebBean bean = (WebBean) data;
                // The logged num is the zero-based adapter position, and content_id carries the
                // web URL.
                Map<String, String> map = new HashMap<>();
                map.put("num", Integer.toString(position));
                map.put("label", bean.web_title);
                map.put("content_id", bean.web_url);
                EventLogger.logEventWithParams("me_click_more_service", map);
                bean.jump(activity);
            }
        });
    }

    /**
     * Dispatches on the title. Each gate stops the action when it returns true: isRestricted shows
     * a dialog, and checkVisitorWithTracking or checkLoginWithView handle the rest. param is
     * created per click and gets a from value only in branches that then pass it to the visitor
     * check.
     */
    private void handleItemAction(MeItem item) {
        Map<String, String> param = new HashMap<>();
        switch (item.title) {
            case "录音":
                // Here the visitor check runs before logging, so the click event is recorded only
                // for users who pass it.
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                EventLogger.logEvent("me_click_record");
                JumpHelper.checkRadioRecordAuth(activity, null);
                break;
            case "直播":
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                EventLogger.logEvent("me_click_live");
                JumpHelper.checkLiveAuth(activity, null, "0", true);
                break;
            case "主播工作台":
                EventLogger.logEvent("me_click_anchor_work_space");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                if (activity.checkLoginWithView(null, null)) {
                    return;
                }
                JumpHelper.openAnchorWork(activity, null, true);
                break;
            case "创作中心":
                EventLogger.logEvent("me_click_my_creation");
                if (activity.checkLoginWithView(null, null)) {
                    return;
                }
                WebRouter.getInstance().openFullScreen(activity, HttpManager.buildUrl("app/new_Incentive_plan/create_center.html"));
                break;
            case "创作激励":
                EventLogger.logEvent("me_click_stimulate_plan_btn");
                if (activity.checkLoginWithView(null, null)) {
                    return;
                }
                AppConfigStore.setCreateEncourageClicked();
                WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/new_Incentive_plan/incentive_plan620.html"));
                break;
            case "声音学院":
                EventLogger.logEvent("me_click_my_anchorcollege");
                if (activity.checkLoginWithView(null, null)) {
                    return;
                }
                JumpHelper.openAnchorCollege(activity, null, true);
                break;
            case "我的小店":
                EventLogger.logEvent("me_click_my_store");
                if (activity.checkLoginWithView(null, null)) {
                    return;
                }
                // The auth lookup decides the destination: loadOK opens the store for a verified
                // account and opens the real-name flow otherwise.
                new HttpLoadHelper(activity, false) {
                    @Override
                    public Object loadData() {
                        return UserInfoRepository.getInstance().getMyAuthInfo();
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        MyAuthInfo myAuthInfo = (MyAuthInfo) data;
                        if (myAuthInfo.isAuth) {
                            JumpHelper.openMyStore(activity, "1");
                        } else {
                            JumpHelper.openRealNameAuth(activity, true, 2);
                        }
                    }
                };
                break;
            case "我的等级":
                EventLogger.logEvent("me_click_my_level");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                param.put("from", "我的_我的等级");
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                WebRouter.getInstance().openMyLevel(activity);
                break;
            case "我的背包":
                EventLogger.logEvent("me_click_my_backpack");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                param.put("from", "我的_我的背包");
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                WebRouter.getInstance().openBackPack(activity);
                break;
            case "我的钱包":
                EventLogger.logEvent("me_click_my_wallet");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                param.put("from", "我的_我的钱包");
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                ActivityRouter.openWallet();
                break;
            case "任务中心":
                EventLogger.logEvent("me_click_my_task");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                param.put("from", "我的_任务中心");
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/task_center_v600/main.html"));
                break;
            case "摸鱼":
                // A fish item whose web is null does nothing when clicked.
                if (item.web != null) {
                    EventLogger.logEvent("me_click_catch_fish_btn");
                    if (LiveRoomStatus.isRestricted()) {
                        LiveRoomStatus.showRestrictedDialog(activity);
                        return;
                    }
                    param.put("from", "我的_摸鱼入口");
                    if (activity.checkVisitorWithTracking(null, null, null, param)) {
                        return;
                    }
                    StringConstants.text = "22";
                    item.web.jump(activity);
                }
                break;
            case "我的收益":
                EventLogger.logEvent("me_click_my_profit");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                if (activity.checkLoginWithView(null, null)) {
                    return;
                }
                WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/point_income/my_income_500.html"));
                break;
            case "财富特权":
                EventLogger.logEvent("me_click_my_wealth");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                param.put("from", "我的_财富特权");
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                WebRouter.getInstance().openUrlWithType(activity, HttpManager.buildUrl("app/level_privilege/pay_user1.html"), 7);
                break;
            case "听书馆":
                EventLogger.logEvent("me_click_listen_book_center");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                param.put("from", "我的_听书馆");
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                activity.openActivity(ListenLibraryActivity.class);
                break;
            case "访客记录":
                EventLogger.logEvent("me_click_visitor");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                param.put("from", "我的_访客记录");
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                activity.openActivity(VisitorActivity.class);
                break;
            case "客服中心":
                EventLogger.logEvent("me_click_sevice");
                WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/mine/help_feedback.html"));
                break;
            case "会员中心":
                EventLogger.logEvent("me_click_member_center");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                EventLogger.logEventWithParam("enter_vip_center_page", "from", "我的页面");
                WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                break;
            case "官方商城":
                EventLogger.logEvent("me_click_market");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                WebRouter.getInstance().openShop(activity, -1);
                EventLogger.logEventWithParam("enter_market_page", "from", "我的");
                break;
            case "兑换中心":
                EventLogger.logEvent("me_click_exchange_center");
                param.put("from", "我的_兑换中心");
                if (activity.checkVisitorWithTracking(null, null, null, param)) {
                    return;
                }
                activity.openActivity(ExchangeCenterActivity.class);
                break;
        }
    }

    /**
     * Set by setFishItem and setShopItem and kept across rebuilds. buildItems reads them only when
     * the matching title is not hidden.
     */
    private MeItem fishItem;
    private MeItem shopItem;

    /**
     * Keeps 摸鱼 as the dispatch title while showing the server title and image. The item reaches a
     * grid only on the next buildItems run.
     */
    public void setFishItem(WebBean webBean) {
        MeItem item = new MeItem();
        item.title = "摸鱼";
        item.displayName = webBean.web_title;
        item.iconUrl = webBean.img_url;
        item.web = webBean;
        fishItem = item;
    }

    public void loadWebServices(List<WebBean> data) {
        webAdapter.loadData(data);
    }

    /**
     * Nothing is set while isRestricted is true, so a restricted account loses all badges on the
     * next rebuild. The 创作激励 dot shows while isCreateEncourageClicked is false, and
     * handleItemAction calls setCreateEncourageClicked when that item is opened.
     */
    private void injectCounts(MeItem item) {
        if (LiveRoomStatus.isRestricted()) {
            return;
        }
        switch (item.title) {
            case "创作中心":
                item.redPoint = UserInfoRepository.getInstance().createPoint;
                break;
            case "创作激励":
                item.redPoint = !AppConfigStore.isCreateEncourageClicked();
                break;
            case "访客记录":
                item.newCount = UserInfoRepository.getInstance().visitorAdd;
                break;
            case "我的背包":
                item.redPoint = UserInfoRepository.getInstance().bagPoint;
                break;
            case "我的钱包":
                item.redPoint = UserInfoRepository.getInstance().walletPoint;
                break;
            case "任务中心":
                item.redPoint = UserInfoRepository.getInstance().taskPoint;
                break;
        }
    }

    /**
     * jumpBean.web must be non-null. A null web_title falls back to 我的小店 as the label.
     */
    public void setShopItem(JumpBean jumpBean) {
        MeItem item = new MeItem();
        item.title = "我的小店";
        WebBean webBean = jumpBean.web;
        String title = webBean.web_title;
        item.displayName = title != null ? title : "我的小店";
        item.iconUrl = webBean.img_url;
        shopItem = item;
    }

    /**
     * A null bean leaves the grids as they are. Codes 1 and 2 in hide_id_list hide 声音学院 and 我的收益.
     * Example: hide_id_list [2], active_fish set and activeShop null give a hideList of 我的收益 and
     * 我的小店, so the personal grid shows 我的等级, 我的背包, 我的钱包, the fish item, 任务中心.
     */
    public void updateFromBean(MeBean bean) {
        if (bean == null) {
            return;
        }
        List<String> hideList = new ArrayList<>();
        if (bean.hide_id_list != null) {
            if (bean.hide_id_list.contains(1)) {
                hideList.add("声音学院");
            }
            if (bean.hide_id_list.contains(2)) {
                hideList.add("我的收益");
            }
        }
        if (bean.active_fish != null) {
            setFishItem(bean.active_fish);
        } else {
            hideList.add("摸鱼");
        }
        // A restricted account never shows the shop, even when the server supplies one.
        // setShopItem is skipped in that case, so an earlier shopItem stays stored but hidden.
        boolean hasShop = bean.activeShop != null && !LiveRoomStatus.isRestricted();
        if (hasShop) {
            setShopItem(bean.activeShop);
        } else {
            hideList.add("我的小店");
        }
        for (int i = 0; i < adapters.length; i++) {
            adapters[i].loadData(buildItems(i, hideList));
        }
    }
}
