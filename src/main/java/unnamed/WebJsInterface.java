/*
 * Bridges calls from JavaScript in a WebView page into the app: each exposed method takes a JSON
 * string, parses it with org.json, and turns it into an app action such as paying, sharing,
 * entering a live room, saving a screenshot, changing page settings or opening another screen. All
 * handlers act on the single WebActivity held in activity, and the payment handler reports back to
 * the page through its callJs with a JSON object carrying an "rc" code. Several handlers toast an
 * optional "msg" field after acting and pass parse failures to reportParseError. jumpToAppModule
 * overrides a base-class hook and maps a module number to a screen, then closes the page when
 * is_close is set. Methods tagged @JavascriptInterface are invoked off the main thread, which is
 * why the share dialog is posted with runOnUiThread.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.bean.StatsBean;
import com.qk.live.livemanager.LiveManagerActivity;
import com.qk.live.prepare.LivePrepareActivity;
import com.qk.live.prepare.LivePrepareBean;
import com.qk.live.room.LiveBulletinEditActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.listen.ExchangeCenterActivity;
import com.qk.qingka.module.listen.ListenLibraryActivity;
import com.qk.qingka.module.me.AuthActivity;
import com.qk.qingka.module.me.DHFanActivity;
import com.qk.qingka.module.me.HonorMedalActivity;
import com.qk.qingka.module.me.MyWorksActivity;
import com.qk.qingka.module.me.fansclub.FansClubAnchorActivity;
import com.qk.qingka.module.pay.PayResultActivity;
import com.qk.qingka.module.profile.ProfileCoverActivity;
import com.qk.qingka.module.profile.ProfileEditActivity;
import com.qk.qingka.module.profile.ProfileFansClubActivity;
import com.qk.qingka.module.setting.SettingBindMobileActivity;
import com.qk.qingka.module.unregister.VerifyIdentidyActivity;
import com.qk.qingka.module.web.WebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor passes the activity to JsBridgeBase and also casts it to WebActivity, so it must
 * receive a WebActivity or the cast throws ClassCastException.
 */
public class WebJsInterface extends JsBridgeBase {
    /**
     * Prepended to the method name in each LogUtil entry, so all bridge calls share one log
     * prefix.
     */
    public final String logTag;
    /**
     * Kept as WebActivity so handlers can reach its members such as webView, type, uid, callJs and
     * resumeReload without casting.
     */
    public final WebActivity activity;

    public WebJsInterface(BaseActivity activity) {
        super(activity);
        logTag = "WebActivity-WebJsInterface";
        this.activity = (WebActivity) activity;
    }

    /**
     * Used by anonymous callbacks through WebJsInterface.this to reach the same activity the field
     * holds.
     */
    public static WebActivity getActivity(WebJsInterface jsInterface) {
        return jsInterface.activity;
    }

    /**
     * Needs integer "product_id" and "pay_type"; if either is missing, getInt throws, the
     * exception is only printed and the page gets no reply. An is_continue of 1 selects
     * createOrderAndPay with channel_src and turns its boolean into rc 1 or 0; any other value
     * uses startPayFlow and passes its error code through unchanged as rc.
     */
    @JavascriptInterface
    public void webPayOrder(String json) {
        LogUtil.info(logTag + " webPayOrder", json);
        // Empty or null input returns quietly here, without the failure toast the other handlers
        // show.
        if (TextUtils.isEmpty(json)) return;

        try {
            JSONObject obj = new JSONObject(json);
            final int productId = obj.getInt("product_id");
            // Optional fields fall back to 0 or an empty string when absent.
            int type = obj.optInt("type");
            final int payType = obj.getInt("pay_type");
            int isContinue = obj.optInt("is_continue");
            String channelSrc = obj.optString("channel_src");

            if (isContinue == 1) {
                PayManager.getInstance().createOrderAndPay(activity, productId, payType, type, channelSrc,new AudioEffectParam(){
                    @Override
                    public void onResult(boolean ok) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("rc", ok ? 1 : 0);
                            // The page receives plain JSON text such as {"rc":1}; callJs decides
                            // which script function gets it.
                            getActivity(WebJsInterface.this).callJs(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                PayManager.getInstance().startPayFlow(activity, productId, payType, type, new PayCallback() {
                    @Override
                    public void onPayResult(int errorCode) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("rc", errorCode);
                            getActivity(WebJsInterface.this).callJs(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the outcome of a purchase made in the page. An rc of 1 sets RESULT_OK on the
     * activity for whichever screen started it, and refreshes the user's own info when the product
     * id matches; an rc of 2 opens the coin charge screen; any other rc only leads to the message
     * toast.
     */
    @JavascriptInterface
    public void buyThingsResult(String json) {
        LogUtil.info(logTag + " buyThingsResult", json);
        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("获取数据失败");
            return;
        }

        JSONObject result;
        try {
            result = new JSONObject(json);
            // "rc" is required; without it the catch block reports a parse error and the msg toast
            // is skipped.
            final int errorCode = result.getInt("rc");
            switch (errorCode) {
                case 1:
                    activity.setResult(Activity.RESULT_OK);
                    // optString yields an empty string when product_id is absent, so contains is
                    // false; a numeric product_id is read as its text form.
                    if (result.optString("product_id").contains("com.qingka.vip")) {
                        // updateMyInfo(false) runs on the thread pool rather than on the bridge
                        // thread that called this method.
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                UserInfoRepository.getInstance().updateMyInfo(false);
                            }
                        });
                    }
                    break;
                case 2:
                    ActivityRouter.openCharge("H5页金币充值跳转");
                    break;
            }
            String msg = result.optString("msg");
            // The message toast follows every rc value once parsing has succeeded.
            if (!TextUtils.isEmpty(msg))
                ToastUtil.show(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            reportParseError("buyThingsResult", json);
        }
    }

    /**
     * Applies the result of a rename made in the page by copying the new name into the cached
     * profile and saving it.
     */
    @JavascriptInterface
    public void useRenameCard(String json) {
        LogUtil.info(logTag + " useRenameCard", json);

        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("获取数据失败");
            return;
        }

        JSONObject result;
        try {
            result = new JSONObject(json);
            final int rc = result.getInt("rc");
            if (rc == 1) {
                // "name" is needed only when rc is 1; if it is absent, getString throws before the
                // assignment, so the profile stays unchanged and a parse error is reported.
                MyInfo.getProfile().name = result.getString("name");
                MyInfo.getProfile().saveProfile();
            }
            String msg = result.optString("msg");
            if (!TextUtils.isEmpty(msg))
                ToastUtil.show(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            reportParseError("useRenameCard", json);
        }
    }

    /**
     * The JSON string is not parsed here; it is handed whole to WebRouter. When activity.type is
     * 1, openTypedUrl gets 1001 and activity.uid; otherwise a string containing "pagename=akucun"
     * goes to openUrlDelayed and any other string to openUrl.
     */
    @Override
    @JavascriptInterface
    public void pushToNextPageWithUrl(String json) {
        LogUtil.info(logTag + " pushToNextPageWithUrl", json);

        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("获取数据失败");
            return;
        }
        if (activity.type == 1) {
            WebRouter.getInstance().openTypedUrl(activity, 1001, json, null, activity.uid);
        } else {
            if (json.contains("pagename=akucun")){
                WebRouter.getInstance().openUrlDelayed(activity,json);
            }else {
                WebRouter.getInstance().openUrl(activity, json);
            }
        }

    }

    /**
     * Enters a live room requested by the page, or reacts in place when the user is already in
     * that room, and sets the entry source values passed along with the room jump.
     */
    @JavascriptInterface
    public void userWillEnterLive(String json) {
        LogUtil.info(logTag + " useWillEnterLive", json);

        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("获取数据失败");
            return;
        }

        JSONObject result;
        try {
            result = new JSONObject(json);
            int rc = result.getInt("rc");
            if (rc == 1) {
                // "des_uid" is required once rc is 1; a value above 0 targets a room, while 0 or
                // below opens main tab 0 instead.
                final long desUid = result.getLong("des_uid");
                final boolean isClose = result.optBoolean("is_close");
                int source = result.optInt("source");
                String roomSource = result.optString("state_source");
                String activityTitle = result.optString("activity_title");

                String url = null;
                int type = 0;
                int id = 0;
                // The optional "parma" object supplies type, an id and url; the id is read from
                // "id" when type is 11 and from "gift_id" otherwise. Without "parma", type stays
                // 0, no case below matches, and source keeps the value read from "source".
                if (result.has("parma")) {
                    JSONObject param = result.getJSONObject("parma");
                    type = param.optInt("type");
                    int gift_id = param.optInt(type == 11 ? "id" : "gift_id");
                    url = param.optString("url");
                    id = gift_id;
                }
                // Each known type replaces source with a fixed code; types 4, 10 and 11 also store
                // id in enterType, and type 13 stores url in extraInfo. For example, parma
                // {"type":11,"id":5} gives source 10004 and enterType 5. These singleton fields
                // are written before the room check below, so they are set even when no new room
                // is entered.
                switch (type) {
                    case 1:
                        source = 10002;
                        break;
                    case 4:
                        source = 10003;
                        LiveRoomManager.getInstance().enterType = id;
                        break;
                    case 10:
                        source = 10005;
                        LiveRoomManager.getInstance().enterType = id;
                        break;
                    case 11:
                        source = 10004;
                        LiveRoomManager.getInstance().enterType = id;
                        break;
                    case 13:
                        LiveRoomManager.getInstance().extraInfo=url;
                        source = 10006;
                        break;
                    case 14:
                        source = 10007;
                        break;
                    case 15:
                        source = 10008;
                        break;
                    case 16:
                        source = 10009;
                        break;
                }
                // A missing, empty or "0" state_source becomes "17".
                if (TextUtils.isEmpty(roomSource) || "0".equals(roomSource)) {
                    roomSource = "17";
                }

                if (desUid > 0) {
                    // When the requested room is the one already open, no new entry is made: the
                    // types listed below, which match the switch cases exactly, are posted as a
                    // "live_h5_to_room" event for the open room, and any other type shows a toast.
                    if (LiveRoomManager.getInstance().getLiveUid() == desUid) {
                        if (type == 1 || type == 4 || type == 10 || type == 11
                                || type == 13 || type == 14 || type == 15 || type == 16)
                            EventBusUtils.post("live_h5_to_room", type);
                        else ToastUtil.show("已在当前直播间");
                    } else {
                        // Copies into locals that are never reassigned, because the anonymous
                        // callback can capture only effectively final variables and source and
                        // roomSource are reassigned above.
                        int finalSource = source;
                        String finalRoomSource = roomSource;
                        JumpHelper.enterLiveRoom(activity, desUid, new AudioEffectParam() {
                            @Override
                            public void onResult(boolean ok) {
                                // The web page closes only when is_close was requested and
                                // enterLiveRoom reports success.
                                if (isClose && ok)
                                    getActivity(WebJsInterface.this).finish();
                            }
                        }, finalSource, finalRoomSource, ShareHelper.buildShareTag("活动", activityTitle));
                    }
                } else {
                    JumpHelper.openMainTab(activity, 0, -1, true);
                }
            }


            // Shown regardless of rc or of which branch ran.
            String msg = result.optString("msg");
            if (!TextUtils.isEmpty(msg))
                ToastUtil.show(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            reportParseError("userWillEnterLive", json);
        }
    }

    /**
     * When rc is 1, builds a ShareBean from the required "url" and "title" and the optional des,
     * img_url, is_from_guild and stats, then shows the share dialog; a missing url or title is
     * reported as a parse error.
     */
    @JavascriptInterface
    public void shareToThirdPlatform(String json) {
        LogUtil.info(logTag + " shareToThirdPlatform", json);

        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("获取数据失败");
            return;
        }

        JSONObject result;
        try {
            result = new JSONObject(json);
            int rc = result.getInt("rc");
            if (rc == 1) {
                final String shareUrl = result.getString("url");
                final String title = result.getString("title");
                String des = result.optString("des");
                String imgUrl = result.optString("img_url");
                final String tag = result.optString("tag");
                boolean isFromGuild = result.optBoolean("is_from_guild"); //是否是公会活动分享

                final ShareBean shareBean = new ShareBean();
                shareBean.title = title;
                shareBean.content = des;
                shareBean.web_url = shareUrl;
                shareBean.image_url = imgUrl;
                shareBean.is_from_guild = isFromGuild;
                // Gson failures are caught here so the share still goes ahead without stats;
                // optString returns a nested object as its JSON text.
                if (result.has("stats")) {
                    String stats = result.optString("stats");
                    try {
                        shareBean.stats = new Gson().fromJson(stats, StatsBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Bridge calls arrive off the UI thread, so the dialog is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity(WebJsInterface.this).showShareDialog(shareBean, new ItemMoveListener() {
                            @Override
                            public void onItemMove(int type, int position) {
                                // On each onItemMove from the dialog, a share report is sent with
                                // the page's tag and the chosen type; loadData returns the isOK()
                                // boolean, which loadOK casts back and only logs on success.
                                new HttpLoadHelper(getActivity(WebJsInterface.this), false) {

                                    @Override
                                    public Object loadData() {
                                        return ExposureReporter.getInstance().submitShareWithText(1, tag, type).isOK();
                                    }

                                    @Override
                                    public void loadOK(View parentView, Object o) {
                                        if ((boolean) o) {
                                            LogUtil.info(logTag, "分享上报成功");
                                        }
                                    }
                                };
                            }
                        });
                    }
                });
            }
            String msg = result.optString("msg");
            if (!TextUtils.isEmpty(msg))
                ToastUtil.show(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            reportParseError("shareToThirdPlatform", json);
        }
    }

    /**
     * Each key is applied only when present, so a page can change one setting without resetting
     * the others. Parse errors are printed but not passed to reportParseError.
     */
    @JavascriptInterface
    public void setPageConfig(String json) {
        LogUtil.info(logTag + " setPageConfig", json);

        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("获取数据失败");
            return;
        }

        JSONObject result;
        try {
            result = new JSONObject(json);
            if (result.has("is_need_refresh"))
                activity.resumeReload = result.optBoolean("is_need_refresh");
            if (result.has("is_full_screen"))
                activity.setTitleBarTransparent(result.optBoolean("is_full_screen"));
            if (result.has("page_source"))
                activity.statsFromPage = result.optString("page_source");
            if (result.has("emit_before_back"))
                activity.hasBeforeBackJs = result.optBoolean("emit_before_back");
            // notifyMessageState is called only when the key is present and true.
            if (result.has("need_app_notification_state") && result.optBoolean("need_app_notification_state"))
                activity.notifyMessageState();
            if (result.has("hide_status_bar"))
                activity.hideLoadingOnFinish = result.optBoolean("hide_status_bar");
            if (result.has("status_bar_style")) {
                int style = result.optInt("status_bar_style");
                // A style of 0 passes true to updateBarState; any other value passes false.
                activity.updateBarState(style == 0 ? true : false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage permission first; when the request returns false, the call ends here
     * without a reply. Otherwise it captures the WebView as a bitmap, optionally crops it, and
     * then either opens a share dialog with the image or saves it to the media store.
     */
    @JavascriptInterface
    public void screenshotSaveImage(String json) {
        if (!PermissionUtils.requestStoragePermission(activity, 0)) {
            return;
        }
        LogUtil.info(logTag + " screenshotSaveImage", "start" + json);

        try {
            JSONObject result = new JSONObject(json);
            // "share" is a required boolean; if it is missing, the failure toast below is shown.
            boolean isShare = result.getBoolean("share");
            Bitmap bitmap = AppUtils.captureViewBitmap(activity.webView);
            if (result.has("rect")) {
                JSONObject rectJson = result.getJSONObject("rect");
                double left = rectJson.getDouble("left_top_x");
                double leftTopY = rectJson.getDouble("left_top_y");
                double width = rectJson.getDouble("width");
                double height = rectJson.getDouble("height");
                // Scales page coordinates to bitmap pixels on the assumption that the page is as
                // wide as the left margin twice plus the rect width, so the rect is centred.
                // Example: a 1080-wide WebView with left_top_x 20, left_top_y 100, width 335 and
                // height 200 gives zoom 1080/375 = 2.88 and crop x 57, y 288, width 964, height
                // 576. A crop outside the bitmap makes createBitmap throw
                // IllegalArgumentException, which is caught below.
                double zoom = (double) activity.webView.getWidth() / (left * 2 + width);
                if (bitmap != null)
                    bitmap = Bitmap.createBitmap(bitmap, (int) (left * zoom), (int) (leftTopY * zoom), (int) (width * zoom), (int) (height * zoom));
            }
            // The share branch returns before the save step, so a shared screenshot is not written
            // to storage.
            if (isShare) {
                int shareContentType = result.optInt("share_content_type");
                ShareBean shareBean = new ShareBean();
                shareBean.stats = new StatsBean();
                shareBean.stats.event_id = "click_content_share_choose_btn";
                // Content type 10 adds the stats parameter from=4; other types send the event id
                // with no params.
                if (shareContentType == 10) {
                    StatsBean.Param param = new StatsBean.Param("from", "4");
                    shareBean.stats.params = new ArrayList<>();
                    shareBean.stats.params.add(param);
                }

                ShareDialog shareDialog = ShopDialogs.showShareMoreWithTypes(activity, null, new ItemMoveListener() {
                    @Override
                    public void onItemMove(final int channel, int flag) {
                        // Only flag 1 triggers a share report, sent on the thread pool with the
                        // content type and chosen channel.
                        if (flag == 1)
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ExposureReporter.getInstance().submitShare(shareContentType, 0L, channel);
                                }
                            });
                    }
                }, 0, 0, 0L, shareBean, false, true,null);
                shareDialog.setImage(bitmap);
                shareDialog.show();
                return;
            }

            // The save path needs a captured bitmap; a null capture shows the failure toast
            // instead.
            if (bitmap == null) {
                ToastUtil.show("保存图片失败");
                return;
            }
            ImageUtil.saveToMediaStore(activity, bitmap);
            EventLogger.logEvent("catch_fish_page_save_certificate_btn");
            ToastUtil.show("保存成功");
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            ToastUtil.show("保存图片失败");
        }
    }

    /**
     * Opens the app screen selected by module, reading data with opt methods so missing fields
     * become 0, an empty string or false. Cases that end with break fall through to the is_close
     * check at the end; cases that return skip it.
     */
    @Override
    public void jumpToAppModule(int module, JSONObject data) {
        final long uid = data.optLong("uid");
        final long id = data.optLong("id");
        final String source = data.optString("source");
        final String from = data.optString("from");
        if (!TextUtils.isEmpty(from))
            EventLogger.logEventWithParam("external_enter_app_source", "from", from);
        final boolean isClose = data.optBoolean("is_close");


        switch (module) {
            // These module numbers do nothing here apart from the is_close check at the end.
            case 1:
            case 2:
            case 6:
            case 13:
            case 14:
            case 18:
            case 21:
            case 23:
            case 24:
            case 25:
            case 28:
            case 29:
            case 30:
            case 31:
                break;
            case 61:
                // Modules 61 and 62 pass toIndex through, defaulting to -1 and 10000 respectively.
                JumpHelper.openMainTab(activity, 0, data.optInt("toIndex", -1), false);
                break;
            case 62:
                JumpHelper.openMainTab(activity, 1, data.optInt("toIndex", 10000), false);
                break;
            case 63:
                JumpHelper.openMainTab(activity, 3, -1, false);
                break;
            case 10:
                int toIndex = data.optInt("toIndex");
                ActivityRouter.openProfileTab(uid, toIndex, false);
                break;
            case 11:
                ActivityRouter.openCharge("H5页金币充值跳转");
                break;
            case 12:
                WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                break;
            case 7:
                activity.startActivity(new Intent(activity, AuthActivity.class).putExtra("source_type", data.optInt("verified_type")));
                break;
            case 8:
                JumpHelper.openAccountBind(
                        MainLogic.findMainActivity());
                break;
            case 9:
                // Loads prepare info and enters the existing room with "7" when liveUid is above
                // 0, or otherwise opens LivePrepareActivity with the bean and id; a null bean does
                // neither. The case returns, so is_close is handled only inside loadOK once
                // loading has finished.
                new HttpLoadHelper(activity, "请稍后...", false) {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().getPrepareInfo();
                    }

                    @Override
                    public void loadOK(final View parentView, Object o) {
                        LivePrepareBean bean = (LivePrepareBean) o;
                        if (bean != null) {
                            if (bean.liveUid > 0)
                                JumpHelper.enterRoomSimple(getActivity(WebJsInterface.this), bean.liveUid, "7");
                            else
                                getActivity(WebJsInterface.this).startActivity(new Intent(getActivity(WebJsInterface.this), LivePrepareActivity.class)
                                        .putExtra("info", bean)
                                        .putExtra("id", id));
                        }
                        if (isClose)
                            getActivity(WebJsInterface.this).finish();
                    }
                };
                return;
            case 51:
                // The source, or "14" when empty, is stored in a static field that keeps the value
                // until it is next written; cases 27 and 19 do the same.
                if (!TextUtils.isEmpty(source))
                    StringConstants.text = source;
                else
                    StringConstants.text = "14";
                JumpHelper.playProgramById(activity, false, 2, 0L, data.optLong("program_id"), data.optLong("special_id"));
                break;
            case 20:
                WebRouter.getInstance().openMyLevel(activity);
                break;
            case 26:
                activity.openActivity(HonorMedalActivity.class);
                break;
            case 27:
                if (!TextUtils.isEmpty(source))
                    StringConstants.text = source;
                else
                    StringConstants.text = "14";
                JumpHelper.openSpecialPage(activity, id);
                break;
            case 41:
                activity.openActivity(MyWorksActivity.class);
                break;
            case 4:
                activity.openActivity(DHFanActivity.class);
                break;
            case 5:
                // The contribution rank URL gets the current user's uid as room_id.
                CommonJump.jumpToPost(activity, -1, CommonHttpManager.encryptParams("app/rank/contribution.html") + "?room_id=" + MyInfo.getUid(),
                        "贡献榜", 0, 0, 0L, 0, "人气榜",
                        CommonHttpManager.encryptParams("app/rank/popularity.html"), "排行榜", 0, 0);
                break;
            case 3:
                activity.openActivity(LiveManagerActivity.class);
                break;
            case 22:
                activity.openActivity(LiveBulletinEditActivity.class);
                break;
            case 17:
                CustomerServiceLauncher.launch(activity, null, "安卓-帮助与反馈");
                break;
            case 16:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                activity.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + data.optString("phone_number"))));
                break;
            case 15:
                String url = data.optString("url");
                // Any URL the page supplies is opened with ACTION_VIEW by whatever app handles it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case 53:
                activity.openActivity(ExchangeCenterActivity.class);
                break;
            case 42:
                JumpHelper.openThemePlaybillList(activity, id, data.optLong("sub_id"));
                break;
            case 43:
                JumpHelper.openThemePlaybillPage(activity, id);
                break;
            case 44:
                JumpHelper.openDailyRecommend(activity, id);
                break;
            case 54:
                activity.openActivity(ListenLibraryActivity.class);
                break;
            case 45:
                CommonJump.jumpToSearch(activity, HttpManager.buildUrl("app/new_Incentive_plan/create_center.html"));
                break;
            case 47:
                AppletNavigator.openApplet(activity, data.optString("applet_id"), data.optString("url"));
                break;
            case 49:
                NotificationHelper.openNotificationSettings(activity);
                break;
            case 19:
                if (!TextUtils.isEmpty(source))
                    StringConstants.text = source;
                else
                    StringConstants.text = "14";
                JumpHelper.playProgramById(activity, false, 0, 0L, data.optLong("program_id"), 0L);
                break;
            case 50:
                JumpHelper.openRelievePressure(activity);
                break;
            case 52:
                activity.openActivity(ProfileEditActivity.class);
                break;
            case 55: {
                Intent intent = new Intent(activity, PayResultActivity.class);
                intent.putExtra("result", data.optInt("result"));
                intent.putExtra("type", data.optInt("toIndex"));
                activity.startActivity(intent);
                break;
            }
            case 56:
                activity.openActivity(ProfileCoverActivity.class);
                break;
            case 57:
                ActivityRouter.openHeadFrame();
                break;
            case 32:
                activity.openActivity(FansClubAnchorActivity.class);
                break;
            case 34:
                activity.startActivity(new Intent(activity, ProfileFansClubActivity.class).putExtra("anchor_uid", uid));
                break;
            case 33:
                ActivityRouter.openDhfanBuy(uid, 0L);
                break;
            case 35:
                EventLogger.logEvent("set_click_setting_cancellation_continue");
                // Loads the bound phone number; if it is empty, shows a toast and opens the bind
                // screen with type 1 and is_first_bind, otherwise opens identity verification. The
                // case breaks right after starting the load, so is_close can finish the page
                // before loadOK runs.
                new HttpLoadHelper(activity, "请稍候...") {
                    @Override
                    public Object loadData() {
                        return UserApi.getInstance().getBindMobile();
                    }

                    @Override
                    public void loadOK(View parentView, Object o) {
                        String phone = (String) o;
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtil.show("绑定手机号才可注销哦～");
                            getActivity(WebJsInterface.this).startActivity(new Intent(getActivity(WebJsInterface.this), SettingBindMobileActivity.class).putExtra("type", 1).putExtra("is_first_bind", true));
                        } else
                            getActivity(WebJsInterface.this).openActivity(VerifyIdentidyActivity.class);
                    }

                };
                break;
            case 36:
                UserIdProvider.checkLogin(activity, null, null, null);
                break;
            case 37:
                activity.startActivity(new Intent(activity, AuthActivity.class).putExtra("source_type", 4));
                break;
            case 38:
                WechatLogin.loginWithCallback(activity, activity);
                break;
            case 39:
                // If the helper reports that the app is not installed, a toast is shown and the
                // method returns, skipping the is_close check.
                if (!AliPayHelper.isInstalled(activity)) {
                    ToastUtil.show("未安装支付宝");
                    return;
                }
                activity.loadShareData();
                break;
            case 40:
                JumpHelper.checkRadioRecordAuth(activity,null);
                break;
            // Unknown modules show a toast and return, leaving the page open.
            default:
                ToastUtil.show("当前版本不支持");
                return;
        }

        // Reached only by cases that end with break.
        if (isClose)
            activity.finish();
    }
}
