/*
 * Opens screens through ARouter by path: each static method builds a route, attaches extras under
 * fixed key names, and calls navigation, so the target screen must read those same keys. Four
 * methods share the "/activity/profile" path and differ only in which extras they add, and two
 * share "/activity/dhfan_buy". The ForResult variants pass an activity and a request code to
 * navigation so the opened screen's result comes back to that activity.
 */
package unnamed;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;

import com.qk.lib.common.base.BaseActivity;

public class ActivityRouter {

    public static void openCharge(String fromJump) {
        ARouter.getInstance().build("/activity/charge")
                .withString("jump_from", fromJump)
                .navigation();

    }

    /**
     * The uid argument is sent under the "anchor_uid" key, the same key openDhfanBuyForResult
     * uses.
     */
    public static void openDhfanBuy(long uid, long roomId) {
        ARouter.getInstance().build("/activity/dhfan_buy")
                .withLong("anchor_uid", uid)
                .withLong("room_id", roomId)
                .navigation();
    }

    /**
     * Carries the same extras as openDhfanBuy; requestCode is handed to navigation together with
     * the activity, so the result is delivered back to that activity.
     */
    public static void openDhfanBuyForResult(Activity activity, long uid, long roomId, int requestCode) {
        ARouter.getInstance().build("/activity/dhfan_buy")
                .withLong("anchor_uid", uid)
                .withLong("room_id", roomId)
                .navigation(activity, requestCode);
    }

    public static void openHeadFrame() {
        ARouter.getInstance().build("/live/activity/head_frame")
                .navigation();
    }

    public static void openWallet() {
        ARouter.getInstance()
                .build("/activity/my_wallet")
                .navigation();

    }

    public static void openProfile(long user) {
        ARouter.getInstance()
                .build("/activity/profile")
                .withLong("uid", user)
                .navigation();
    }

    public static void openProfileTab(long user, int tabIndex, boolean isFromLive) {
        ARouter.getInstance()
                .build("/activity/profile")
                .withLong("uid", user)
                .withInt("tabIndex", tabIndex)
                .withBoolean("is_from_live", isFromLive)
                .navigation();
    }

    public static void openProfileByName(long id, String name) {
        ARouter.getInstance()
                .build("/activity/profile")
                .withLong("uid", id)
                .withString("name", name)
                .navigation();
    }

    public static void openProfileByNameFromLive(long id, String name, boolean isFromLive) {
        ARouter.getInstance()
                .build("/activity/profile")
                .withLong("uid", id)
                .withString("name", name)
                .withBoolean("is_from_live", isFromLive)
                .navigation();
    }

    /**
     * The resultCode argument is handed to navigation as the request code, and the activity given
     * here is the one that receives the result.
     */
    public static void openProfileForResult(BaseActivity activity, long uid, int resultCode) {
        ARouter.getInstance()
                .build("/activity/profile")
                .withLong("uid", uid)
                .navigation(activity, resultCode);
    }

    /**
     * Parameter names differ from the keys they are sent under: reportType goes as "scene",
     * reportTypeContent as "name", url as "video_path", roomId as "anchor_uid", reportRoomType as
     * "is_super" and fromPage as "action", so the report screen must read these keys.
     */
    public static void openReportUser(long toUid, int reportType, String reportTypeContent, String url, long roomId, boolean reportRoomType, int fromPage) {
        ARouter.getInstance()
                .build("/activity/report_user")
                .withLong("uid", toUid)
                .withInt("scene", reportType)
                .withString("name", reportTypeContent)
                .withString("video_path", url)
                .withLong("anchor_uid", roomId)
                .withBoolean("is_super", reportRoomType)
                .withInt("action", fromPage)
                .navigation();
    }

    public static void openSearch(String key) {
        ARouter.getInstance()
                .build("/activity/search")
                .withString("key_word", key)
                .navigation();
    }
}
