/*
 * Builds one anonymous adapter for each of eight common-library interfaces, and registerAll passes
 * each one to a static setter. Each adapter is a static final field created once when the class
 * initializes. Most methods forward their arguments unchanged to a manager, helper or singleton of
 * this app. The adapters keep no state of their own, so any result comes from the delegate at call
 * time. Only the banner parser, the restriction check and the idle restart contain logic of their
 * own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.BannerBean;
import com.qk.qingka.main.LauncherActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.program.ProgramPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台级单例适配器的集中注册点。
 */
public class AppBridges {

    // ── 网络请求 ────────────────────────────────────────

    public static final CommonHttpListener requestSigner = new CommonHttpListener() {
        // Every method of requestSigner calls the HttpManager static method with the same name and
        // passes its arguments unchanged, so host choice, session handling and URL building stay
        // in HttpManager and this adapter holds no state.
        @Override
        public String getDefaultHost() {
            return HttpManager.getDefaultHost();
        }

        @Override
        public String getStoreHost() {
            return HttpManager.getStoreHost();
        }

        @Override
        public String postWithSession(String path, JSONObject body) {
            return HttpManager.postWithSession(path, body);
        }

        @Override
        public String postRaw(String url, JSONObject body) {
            return HttpManager.postRaw(url, body);
        }

        @Override
        public String buildUrl(String path) {
            return HttpManager.buildUrl(path);
        }

        @Override
        public JSONObject unwrapData(JSONObject root) {
            // Whatever HttpManager extracts from the root object is returned as is, with no null
            // check or copy here.
            return HttpManager.unwrapData(root);
        }

        @Override
        public String postWithParams(String path, JSONObject params) {
            return HttpManager.postWithParams(path, params);
        }

        @Override
        public String getSessionId() {
            return HttpManager.getSessionId();
        }
    };

    // ── 用户身份 ─────────────────────────────────────

    public static final LoginGate visitorAccess = new LoginGate() {
        // Each call reads MyInfo, MainLogic or LoginManager afresh, and nothing is cached in
        // this adapter.
        @Override
        public boolean isLoggedIn() {
            return MyInfo.isVisitorMode();
        }

        @Override
        public boolean isBound() {
            return MainLogic.isLocationReady();
        }

        @Override
        public void addActionView(BaseActivity activity, View anchor, String title, View.OnClickListener listener) {
            // addActionView shows the LoginManager login dialog, passing the activity, anchor
            // view, title and click listener in the same order.
            LoginManager.getInstance().showLoginDialog(activity, anchor, title, listener);
        }

        @Override
        public long getUid() {
            return MyInfo.getUid();
        }
    };

    // ── 页面导航 ────────────────────────────────────────────

    public static final NavigationHandler notificationRouter = new NavigationHandler() {
        // Ten of the fourteen routes go to the WebRouter singleton, which is fetched anew on each
        // call. openPlayer, openDialog and openLogin use JumpHelper, and openGroup uses
        // GroupPageJump. No route checks its arguments, so null or empty ids reach the target
        // unchanged.
        @Override
        public void openPage(Context ctx, String type, int id) {
            WebRouter.getInstance().openUrlWithType(ctx, type, id);
        }

        @Override
        public void openRoom(Context ctx, int id) {
            WebRouter.getInstance().openShop(ctx, id);
        }

        @Override
        public void openTopicDetail(Context ctx, int requestCode, String entityId, String name) {
            WebRouter.getInstance().openUrlForResultWithTitle(ctx, requestCode, entityId, name);
        }

        @Override
        public void openPlayer(Activity activity, int requestCode, int pageId, boolean animate,
                boolean smooth) {
            // Both flags go through in order, animate then smooth, into
            // JumpHelper.openMainTabFull.
            JumpHelper.openMainTabFull(activity, requestCode, pageId, animate, smooth);
        }

        @Override
        public void openWebPage(Context ctx, String url, String a, String b, String c, String d) {
            WebRouter.getInstance().openUrlWithJump(ctx, url, a, b, c, d);
        }

        @Override
        public void openProgram(Context ctx, int requestCode, String entityId, String name,
                int code1, int code2, long startTime, String a, String b, String c, String d) {
            WebRouter.getInstance().startWebWithShareText(ctx, requestCode, entityId, name, code1,
                    code2, startTime, a, b, c, d);
        }

        @Override
        public void openDialog(BaseActivity activity, String oproleid, String content, String fromRequestId,
                TypedResultCallback callback) {
            // openDialog hands its arguments and the TypedResultCallback to
            // JumpHelper.startRealNameVerify, so any call to the callback comes from that helper.
            JumpHelper.startRealNameVerify(activity, oproleid, content, fromRequestId, callback);
        }

        @Override
        public void openCourse(Context ctx, int requestCode, String entityId, String name, int code1,
                int code2, long startTime, int liveType, String a, String b, String c, int d, int e) {
            // openCourse passes a constant false as the third argument of startWebFull, where
            // openLive below passes its item flag; apart from that the two calls are the same.
            WebRouter.getInstance().startWebFull(ctx, requestCode, false, entityId, name, code1, code2,
                    startTime, liveType, a, b, c, d, e);
        }

        @Override
        public void openUserProfile(Context ctx, String userId) {
            WebRouter.getInstance().openUrl(ctx, userId);
        }

        @Override
        public void openGroup(Context ctx, String entityId, String name) {
            GroupPageJump.open(ctx, entityId, name);
        }

        @Override
        public void openLive(Context ctx, int requestCode, boolean item, String entityId, String name,
                int code1, int code2, long startTime, int liveType, String a, String b, String c, int d,
                int e) {
            WebRouter.getInstance().startWebFull(ctx, requestCode, item, entityId, name, code1, code2,
                    startTime, liveType, a, b, c, d, e);
        }

        @Override
        public void openLogin(BaseActivity activity) {
            // openLogin opens account binding through JumpHelper rather than WebRouter.
            JumpHelper.openAccountBind(activity);
        }

        @Override
        public void openSearch(Context ctx, String keyword) {
            WebRouter.getInstance().openFullScreen(ctx, keyword);
        }

        @Override
        public void openShare(Context ctx, String entityId, String name) {
            WebRouter.getInstance().openUrlWithTitle(ctx, entityId, name);
        }
    };

    public static final DialogBridge dialogBridge = new DialogBridge() {
        // Report and sign-in calls go to the ReportManager singleton, the two dialog factories to
        // ConversationManager and the gift pack to PayManager; each result is returned unchanged.
        @Override
        public int submitAndGetResult(long conversationId, boolean includesSelf, int reportType) {
            return ReportManager.getInstance().submitAndGetResult(conversationId, includesSelf, reportType);
        }

        @Override
        public boolean submitRoomStatus(long conversationId, int type, int status, String reportId,
                int count, long businessId) {
            return ReportManager.getInstance().submitRoomStatus(conversationId, type, status, reportId,
                    count, businessId);
        }

        @Override
        public BaseDialogFragment createConversationDialog(BaseActivity activity, boolean autoSubmit) {
            return ConversationManager.getInstance().createDialog(autoSubmit);
        }

        @Override
        public boolean isBothEnabled() {
            // Reads the bothEnabled field on each call, so the answer follows any later change to
            // that field.
            return ReportManager.getInstance().bothEnabled;
        }

        @Override
        public boolean submitReportJson(JSONObject report, boolean compress) {
            return ReportManager.getInstance().submitReportJson(report, compress);
        }

        @Override
        public BaseDialogFragment createConversationDialogWith(BaseActivity activity,
                long conversationId, String oproleid, String content) {
            // The chat dialog is built from the conversation id, oproleid and content, and the
            // fragment is returned to the caller as built.
            return ConversationManager.getInstance()
                    .createChatDialog(conversationId, oproleid, content);
        }

        @Override
        public boolean submitSignIn() {
            return ReportManager.getInstance().submitSignIn();
        }

        @Override
        public void showGiftPack(BaseActivity activity, int giftId) {
            PayManager.getInstance().showGiftPack(activity, giftId);
        }
    };

    // ── 社交分享 ────────────────────────────────────────────

    public static final ShareHandler shareBridge = new ShareHandler() {
        // Each share variant maps to one PlatformShareHelper call with its arguments in the same order,
        // and nothing is checked here.
        @Override
        public void shareText(Activity activity, ItemMoveListener callback, String text) {
            PlatformShareHelper.shareToWeChatMoments(activity, callback, text);
        }

        @Override
        public void shareObject(BaseActivity activity, long callbackId, ItemMoveListener callback,
                Object shareItem, boolean noLimit) {
            PlatformShareHelper.shareImage(activity, callbackId, callback, shareItem, noLimit);
        }

        @Override
        public void shareLink(Activity activity, long shareType, ItemMoveListener callback,
                String title, String desc, String deepLink, String imageUrl, String extra) {
            PlatformShareHelper.shareToQQ(activity, shareType, callback, title, desc, deepLink, imageUrl, extra);
        }

        @Override
        public void shareCard(BaseActivity activity, long callbackId, ItemMoveListener callback,
                String shareText, String deepLink, String imageUrl, Object shareItem, boolean noLimit) {
            PlatformShareHelper.shareMiniProgram(activity, callbackId, callback, shareText, deepLink, imageUrl, shareItem,
                    noLimit);
        }

        @Override
        public void shareQrCode(Activity activity, ItemMoveListener callback, String text) {
            PlatformShareHelper.shareToWeChat(activity, callback, text);
        }

        @Override
        public void shareMedia(BaseActivity activity, long callbackId, ItemMoveListener callback,
                String shareText, String title, String imageUrl, Object shareItem, String appName,
                boolean useWeibo) {
            PlatformShareHelper.shareWebLink(activity, callbackId, callback, shareText, title, imageUrl, shareItem,
                    appName, useWeibo);
        }

        @Override
        public void sharePoster(BaseActivity activity, long callbackId, ItemMoveListener callback,
                String text, boolean includeImage, String imageUrl, Object userInfo, String poolId,
                String reason) {
            PlatformShareHelper.shareToWeibo(activity, callbackId, callback, text, includeImage, imageUrl, userInfo,
                    poolId, reason);
        }

        @Override
        public void shareWebPage(Activity activity, long shareType, ItemMoveListener callback,
                String title, String desc, String deepLink, String imageUrl, String extra) {
            PlatformShareHelper.shareToQZone(activity, shareType, callback, title, desc, deepLink, imageUrl, extra);
        }

        @Override
        public void shareAudio(BaseActivity activity, long callbackId, ItemMoveListener callback,
                String text, boolean includeImage, String imageUrl, Object userInfo) {
            PlatformShareHelper.shareWeiboText(activity, callbackId, callback, text, includeImage, imageUrl, userInfo);
        }

        @Override
        public void shareBitmap(Context ctx, boolean isDynamic, Bitmap bitmap) {
            PlatformShareHelper.shareBitmapToWeChat(ctx, isDynamic, bitmap);
        }
    };

    // ── 横幅解析 ────────────────────────────────────────────────

    public static final BannerParser bannerParser = new BannerParser() {
        @Override
        public BaseList<BaseBannerBean> parseBanners(JSONObject root, String key) {
            // A new list is built on each call, so callers never share one.
            BaseList<BaseBannerBean> list = new BaseList<>();
            // optJSONArray gives null when the key is missing or holds no array; in that case the
            // list comes back empty and setDataStr is never called.
            JSONArray jsonArray = root.optJSONArray(key);
            if (jsonArray != null) {
                // The raw text of the whole array is kept, including entries that fail to parse
                // below.
                list.setDataStr(jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry is parsed in its own try, so a bad entry is printed and skipped
                    // while the rest still load. For example, an array of three whose second entry
                    // isn't an object gives a list of two BannerBeans, and setDataStr still holds
                    // all three.
                    try {
                        list.add(new BannerBean(jsonArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }
    };

    public static final ActivityCheck loginGate = new ActivityCheck() {
        @Override
        public boolean check(BaseActivity activity, boolean needJump) {
            // check returns true when LiveRoomStatus reports a restriction and false otherwise;
            // needJump only decides whether the restriction dialog is shown, never the result.
            if (LiveRoomStatus.isRestricted()) {
                if (needJump) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                }
                return true;
            }
            return false;
        }
    };

    public static final CommonOtherListener programBridge = new CommonOtherListener() {
        @Override
        public void showVipDialog(Activity activity, Object showBtn, Object next, String data) {
            // showVipDialog uses a five-argument VipDialog with null last, while showUpgradeDialog
            // uses a six-argument one with a fixed label and true; each dialog is shown right
            // after it is built.
            new VipDialog(activity, showBtn, next, data, null).show();
        }

        @Override
        public void showUpgradeDialog(Activity activity, Object showBtn, Object next, String data) {
            new VipDialog(activity, showBtn, next, "加速升级", data, true).show();
        }

        @Override
        public void showNotification(int from, String uid, String title, String content,
                String result, String errorMsg) {
            // The caller's six values go through in order, with null added as the seventh
            // argument.
            NotificationHelper.showNotification(from, uid, title, content, result, errorMsg, null);
        }

        @Override
        public void pausePlayer() {
            ProgramPlayer.getInstance().pauseOrCancel();
        }

        @Override
        public void cancelNotifications() {
            NotificationHelper.cancelAllNotifications();
        }

        @Override
        public void restartIfIdle() {
            // A lastStartMillis of zero or less skips everything, so no restart happens before a
            // start time is recorded.
            if (MiscUtils.lastStartMillis > 0) {
                long timeFromStart = System.currentTimeMillis() - MiscUtils.lastStartMillis;
                // 3600 * 1000 is 3,600,000 ms, one hour. Example: if the app started 7,200,000 ms
                // ago, with no live uid and the player idle, it restarts. At 1,800,000 ms, or with
                // either live check true, nothing happens.
                if (timeFromStart > 3600 * 1000
                        && !LiveRoomManager.getInstance().hasLiveUid()
                        && !ProgramPlayer.getInstance().isActive()) {
                    // schemeHandled is set before the activity stack is cleared, so it already
                    // holds when the new LauncherActivity starts.
                    LauncherActivity.schemeHandled = true;
                    ActivityStack.cleanActivityAndStartNewActivity(LauncherActivity.class, true, false);
                }
            }
        }
    };

    /**
     * 一次性注册全部 8 个平台级适配器。
     */
    public static void registerAll() {
        // Each adapter goes to exactly one static setter. The fields are final and created when
        // the class initializes, so repeated calls register the same instances again.
        CommonHttpManager.setListener(requestSigner);
        UserIdProvider.setVisitorAccess(visitorAccess);
        CommonJump.setListener(notificationRouter);
        DialogFactory.setDialogBridge(dialogBridge);
        ShareHelper.setListener(shareBridge);
        CommonBeanManager.setProvider(bannerParser);
        CommonAction.setYoungListener(loginGate);
        CommonOtherDispatcher.setListener(programBridge);
    }
}
