/*
 * Singleton that caches the launch banner and routes banner taps. refreshBannerCache fetches the
 * open-ad response and stores its JSON in AppConfigStore, or clears that value on result code
 * -1001. getCachedBanner later parses the stored JSON into a BannerBean and also sets
 * countdownSeconds and timestamp. handleJump sends a JumpBean to a web page, profile, live room,
 * program or other screen according to its type, using msgJump instead whenever one is present.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.room.LiveRoomActivity;
import com.qk.qingka.bean.BannerBean;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.jump.JumpBean;
import com.qk.qingka.module.listen.ListenLibraryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播banner广告管理类
 */
public class LiveBannerManager extends ComponentBase {
    static LiveBannerManager instance = null;

    /**
     * The instance is created on the first call; synchronized makes concurrent first calls share a
     * single instance.
     */
    public static synchronized LiveBannerManager getInstance(){
        if(instance == null){
            instance = new LiveBannerManager();
        }

        return instance;
    }

    @Override
    public void clean() {

    }

    /**
     * 获取启动广告信息
     * @return
     */
    public BannerBean getCachedBanner() {
        // Reads whatever refreshBannerCache last stored. An empty value, whether cleared by -1001
        // or never written, returns null.
        String content = AppConfigStore.getLauncherInfo();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        BannerBean bannerBean = null;
        try {
            JSONObject obj = new JSONObject(content);
            // These fields are set before the bean is built. If "second" is missing, getInt
            // throws, nothing is assigned and null is returned. If only "tms" is missing,
            // countdownSeconds is updated but timestamp keeps the value from an earlier parse.
            countdownSeconds = obj.getInt("second");
            timestamp = obj.getLong("tms");
            bannerBean = new BannerBean(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bannerBean;
    }

    public void refreshBannerCache() {
        String response = AppApi.getOpenAd();
        // Result -1001 clears the cache and 1 stores the parsed JSON. Any other code leaves the
        // previously cached value in place.
        int result = CommonHttpManager.parseRc(response);
        switch (result) {
            case -1001:
                AppConfigStore.setLauncherInfo("");
                break;
            case 1:
                JSONObject obj = HttpManager.parseResponse(response);
                AppConfigStore.setLauncherInfo(obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Both fields hold 0 until getCachedBanner parses a cached entry that contains these keys.
     */
    public int countdownSeconds;
    public long timestamp;

    /**
     * 处理跳转
     */
    public void handleJump(BaseActivity activity, JumpBean jumpBean) {
        if (null == jumpBean) {
            return;
        }

        // All branches share one try block. A nested object that is null for its type, such as web
        // or user, is printed and the tap does nothing instead of throwing.
        try {
            // When msgJump is set it takes precedence, and type is never examined.
            if (null != jumpBean.msgJump) {
                jumpBean.msgJump.jump(activity);
                return;
            }

            switch (jumpBean.type) {
                case 3:
                    // With is_browser set, the URL goes to an external app through ACTION_VIEW.
                    // Otherwise it opens in the app, with the share settings when any are
                    // attached.
                    if (jumpBean.web.is_browser) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpBean.web.web_url));
                        activity.startActivity(intent);
                    } else {
                        if (jumpBean.web.share != null) {
                            WebRouter.getInstance().openUrlWithShare(activity, jumpBean.web.web_url, jumpBean.web.web_title, jumpBean.web.share);
                        } else {
                            WebRouter.getInstance().openUrlWithTitle(activity, jumpBean.web.web_url, jumpBean.web.web_title);
                        }
                    }

                    // The event is logged only when the tap comes from the live room screen, with
                    // the web URL as content_id.
                    if (activity instanceof LiveRoomActivity) {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        params.put("content_id", jumpBean.web.web_url);
                        EventLogger.logEventWithParams("end_live_banner", params);
                    }
                    break;
                case 5:
                    //启动个人首页
                    ActivityRouter.openProfileByName(jumpBean.user.uid,jumpBean.user.name);
                    break;
                case 6:
                    //进入直播
                    final long uid = jumpBean.user.uid;
                    final String name = jumpBean.user.name;
                    // If entering the live room fails, the callback falls back to the host's
                    // profile page. It uses uid and name captured in final locals.
                    JumpHelper.enterLiveRoom(activity, jumpBean.user.uid, new AudioEffectParam() {
                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                //打开个人页
                                ActivityRouter.openProfileByName(uid, name);
                            }
                        }
                    }, 0, "0",null);
                    break;
                case 9:
                    //处理课程
                    JumpHelper.playProgramWithStats(activity,jumpBean.program,jumpBean.statsBean);
                    break;
                case 10:
                    //专辑页
                    JumpHelper.openSpecialPage(activity, ((ContentBaseInfo) jumpBean.special).id);
                    break;
                case 11:
                    //打开活动详情页
                    if (null != jumpBean.statsBean) {
                        JumpHelper.openThemePlaybillPageWithStats(activity, jumpBean.themePlaybill.id, jumpBean.statsBean);
                    } else {
                        JumpHelper.openThemePlaybillPage(activity, jumpBean.themePlaybill.id);
                    }
                    break;
                case 12:
                    //推荐页
                    if (null != jumpBean.statsBean) {
                        JumpHelper.openThemePlaybillListWithStats(activity, jumpBean.stairId, jumpBean.jumpId,jumpBean.statsBean);
                    } else {
                        JumpHelper.openThemePlaybillList(activity, jumpBean.stairId, jumpBean.jumpId);
                    }
                    break;
                case 13:
                    //打开每日好课推荐页
                    JumpHelper.openDailyRecommend(activity, jumpBean.id);
                    break;
                case 17:
                    //打开 VIP 中心或开通页
                    if (MyInfo.getProfile().vipStatus) {
                        WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                    } else {
                        WebRouter.getInstance().openUrlWithStats(activity, HttpManager.buildUrl("app/vip_pay_v600/main.html"), "");
                    }
                    break;
                case 14:
                    JumpHelper.openRelievePressure(activity);
                    break;
                case 15:
                    //打开音频书
                    JumpHelper.openAudiobook(activity, (int)jumpBean.jumpId, jumpBean.statsBean);
                    break;
                case 16:
                    //打开我的商城
                    JumpHelper.openMyStore(activity, "1");
                    break;
                case 18:
                    //打开听书库
                    activity.openActivity(ListenLibraryActivity.class);
                    break;
                // Unknown types are ignored without any action.
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
