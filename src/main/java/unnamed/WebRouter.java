/*
 * Opens the in-app WebActivity for a URL and asks the server about items. Most open methods funnel
 * into startWebFull, which packs the URL, title, type, sub type, uid and optional jump-button
 * fields into the intent; the share variants build their own intent with share fields instead. A
 * negative request code, or a context that is not an Activity, starts the page without waiting for
 * a result, and a non-Activity context also gets a new task. The item regexes are shared statics
 * that updateRegexFromServer may replace.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.ShareBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.web.WebActivity;

import java.util.Map;
import java.util.Set;

public class WebRouter extends ComponentBase {
    /**
     * Default product page patterns; for a URL containing /productDetail? followed by
     * &productId=42, group 1 of itemIdRegex is 42.
     */
    public static String itemInfoRegex = "http.*/productDetail\\?.*";
    public static String itemIdRegex = "http.*/productDetail\\?.*&productId=(\\d*).*";
    /**
     * Created on the first call to the synchronized getInstance and reused afterwards.
     */
    public static WebRouter instance;

    public static synchronized WebRouter getInstance() {
        if (instance == null) {
            instance = new WebRouter();
        }
        return instance;
    }

    @Override
    public void clean() {

    }

    /**
     * Queries the item's current status; true only when the reply passes the rc check and its data
     * has item_status 1, while a missing field or any error gives false.
     */
    public boolean isItemAvailable(long itemId) {
        String resultStr = ApiRequests.getCurrentItemStatus(itemId);
        BaseBean baseBean = new BaseBean();
        if (CommonHttpManager.checkRC(baseBean, resultStr, false)) {
            try {
                return baseBean.getData().getInt("item_status") == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A missing key throws before either assignment and leaves both patterns unchanged, while an
     * empty value keeps only that pattern as it was.
     */
    public void updateRegexFromServer() {
        String result = ApiRequests.getSelectItemIndex();
        BaseBean baseBean = new BaseBean();
        if (CommonHttpManager.checkRC(baseBean, result, false)) {
            try {
                String strItemInfoRegex = baseBean.getData().getString("item_info_reglex");
                String strItemIdRegex = baseBean.getData().getString("item_id_reglex");

                if (!TextUtils.isEmpty(strItemInfoRegex)) {
                    itemInfoRegex = strItemInfoRegex;
                }
                if (!TextUtils.isEmpty(strItemIdRegex)) {
                    itemIdRegex = strItemIdRegex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the value of the first stored key found anywhere in url, in the map's iteration
     * order, or an empty string when nothing matches or no map is stored.
     */
    public String findMatchedValue(String url) {
        Map<String, String> map = AppConfigStore.getWebWxpayHostMap();
        if (map != null) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (url.contains(key)) {
                    return map.get(key);
                }
            }
        }
        return "";
    }

    public boolean hasItemInfo(long itemId) {
        return CommonHttpManager.checkResponse(ApiRequests.joinLiveShow(itemId), true);
    }

    /**
     * This and the wrappers below pass -1 or the given request code, with zeros or nulls for the
     * unused startWebFull arguments.
     */
    public void startWebActivity(Activity activity, String url, String title, int type, int sub_type, long uid) {
        startWebFull(activity, -1, false, url, title, type, sub_type, uid, 0, null, null, null, 0, 0);
    }

    public void openUrlForResult(Context context, int requestCode, String url) {
        startWebFull(context, requestCode, false, url, null, 0, 0, 0, 0, null, null, null, 0, 0);
    }

    public void openUrlForResultWithTitle(Context context, int requestCode, String url, String title) {
        startWebFull(context, requestCode, false, url, title, 0, 0, 0, 0, null, null, null, 0, 0);
    }

    /**
     * Here only a request code of exactly -1 opens without waiting for a result, and the share
     * extras are added only when shareBean is non-null.
     */
    public void startWebWithShare(Context context, int requestCode, String url, String title, int type, int sub_type, long uid, ShareBean shareBean) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("sub_type", sub_type);
        intent.putExtra("uid", uid);
        if (shareBean != null) {
            intent.putExtra("share_title", shareBean.title);
            intent.putExtra("share_des", shareBean.content);
            intent.putExtra("share_pic", shareBean.image_url);
            intent.putExtra("share_url", shareBean.web_url);
            intent.putExtra("share_sina", shareBean.sina);
        }
        if (requestCode == -1 || !(context instanceof Activity)) {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * All four share extras are set even when they are null; as in startWebWithShare, only -1
     * skips waiting for a result.
     */
    public void startWebWithShareText(Context context, int requestCode, String url, String title, int type, int sub_type, long uid, String share_title, String share_content, String share_pic, String share_url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("sub_type", sub_type);
        intent.putExtra("uid", uid);
        intent.putExtra("share_title", share_title);
        intent.putExtra("share_des", share_content);
        intent.putExtra("share_pic", share_pic);
        intent.putExtra("share_url", share_url);
        if (requestCode == -1 || !(context instanceof Activity)) {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开网页，可带跳转按钮参数；requestCode 小于 0 时不等待结果
     */
    public void startWebFull(Context context, int requestCode, boolean fullScreen, String url, String title, int type, int sub_type, long uid, int jump_icon_type, String jump_title, String jump_url, String jump_back_url, int jump_type, int jump_sub_type) {
        Intent intent = new Intent(context, WebActivity.class);
        if (fullScreen) intent.putExtra("is_full_screen", true);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("sub_type", sub_type);
        intent.putExtra("uid", uid);

        // The extra names differ from the parameters: jump_icon_type is sent as jump_icon_id,
        // jump_title as jump_name and jump_back_url as jump_title.
        intent.putExtra("jump_icon_id", jump_icon_type);
        intent.putExtra("jump_name", jump_title);
        intent.putExtra("jump_url", jump_url);
        intent.putExtra("jump_title", jump_back_url);
        intent.putExtra("jump_type", jump_type);
        intent.putExtra("jump_sub_type", jump_sub_type);

        // A non-Activity context cannot start for a result, so it falls back to a plain start in a
        // new task.
        if (requestCode < 0 || !(context instanceof Activity)) {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public void openUrl(Context context, String url) {
        startWebFull(context, -1, false, url, null, 0, 0, 0, 0, null, null, null, 0, 0);
    }

    public void openUrlWithType(Context context, String url, int type) {
        startWebFull(context, -1, false, url, null, type, 0, 0, 0, null, null, null, 0, 0);
    }

    public void openUrlWithTitle(Context context, String url, String title) {
        startWebFull(context, -1, false, url, title, 0, 0, 0, 0, null, null, null, 0, 0);
    }

    /**
     * Runs on a pool thread, so the regex refresh completes before the page is opened with type
     * 101.
     */
    public void openUrlDelayed(final Context context, final String url) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                updateRegexFromServer();
                openUrlWithType(context, url, 101);
            }
        });
    }

    /**
     * buildUrl sends this app/ path to the live host; the page opens with type 2 and the signed-in
     * user's uid.
     */
    public void openBackPack(Context context) {
        startWebFull(context, -1, false, HttpManager.buildUrl("app/back_pack_v600/index.html"), "我的背包", 2, 0, MyInfo.getUid(), 0, null, null, null, 0, 0);
    }

    public void openFullScreen(Context context, String url) {
        startWebFull(context, -1, true, url, null, 0, 0, 0, 0, null, null, null, 0, 0);
    }

    public void openTypedUrl(Context context, int requestCode, String url, String title, long itemId) {
        // The item id travels in the uid extra, with type 1.
        startWebFull(context, requestCode, false, url, title, 1, 0, itemId, 0, null, null, null, 0, 0);
    }

    public void openUrlWithJump(Context context, String url, String title, String jumpTitle, String jumpUrl, String jumpBackUrl) {
        startWebFull(context, -1, false, url, title, 0, 0, 0, 0, jumpTitle, jumpUrl, jumpBackUrl, 0, 0);
    }

    public void openMyLevel(Context context) {
        openUrlWithTitle(context, HttpManager.buildUrl("app/level/my_level.html"), "我的等级");
    }

    public void openUrlWithShare(Context context, String url, String title, ShareBean shareBean) {
        startWebWithShare(context, -1, url, title, 0, 0, 0, shareBean);
    }

    public void openShop(Context context, int requestCode) {
        // Adds a jump button to the back pack page with jump type 2, the same type openBackPack
        // opens it with.
        startWebFull(context, requestCode, false, HttpManager.buildUrl("app/shop/index.html"), "官方商城", 1, 0, MyInfo.getUid(), 0, "我的背包", HttpManager.buildUrl("app/back_pack_v600/index.html"), "我的背包", 2, 0);
    }

    /**
     * Builds its own intent with only the url and stats_from_page extras and never waits for a
     * result.
     */
    public void openUrlWithStats(Context context, String url, String fromPage) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("stats_from_page", fromPage);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
