/*
 * Keeps the youth-mode password in a static cache backed by SharedPrefs. An empty value means the
 * mode is off, and null means storage has not been read yet. getPassword fills the cache on
 * demand, savePassword and clearPassword update the cache and storage together, and refresh drops
 * the cache so the next read goes back to storage. openPage picks its page from isRestricted.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.module.young.YoungOpenActivity;
import com.qk.qingka.module.young.YoungOpenedActivity;
import com.qk.qingka.module.young.YoungUnavailableActivity;

/**
 * 青少年模式的状态：开启时保存 4 位密码，关闭时校验并清除。开启期间受限的功能都经 isRestricted 判断，
 * 再由 showRestrictedDialog 打开“青少年模式不可用”页。
 */
public class LiveRoomStatus {

    private static final String KEY_PASSWORD = "young_mode_pwd";

    // 已读取的密码；null 表示还没从存储读取
    private static String password;

    private static synchronized String getPassword() {
        if (password == null) {
            String saved = SharedPrefs.getString(KEY_PASSWORD);
            // A value that was never saved is cached as empty, so isRestricted is false and
            // storage is not read again until refresh is called.
            password = saved == null ? "" : saved;
        }
        return password;
    }

    /**
     * 青少年模式是否开启
     */
    public static boolean isRestricted() {
        return !TextUtils.isEmpty(getPassword());
    }

    /**
     * 开启青少年模式并保存密码
     */
    public static synchronized void savePassword(String pwd) {
        // A null pwd is stored as empty, which turns the mode off rather than on.
        password = pwd == null ? "" : pwd;
        SharedPrefs.putString(KEY_PASSWORD, password);
    }

    public static boolean checkPassword(String pwd) {
        // While the mode is off, this is false whatever pwd is given.
        return isRestricted() && getPassword().equals(pwd);
    }

    /**
     * 关闭青少年模式
     */
    public static synchronized void clearPassword() {
        password = "";
        SharedPrefs.putString(KEY_PASSWORD, "");
    }

    /**
     * 重新从存储读取状态
     */
    public static synchronized void refresh() {
        password = null;
    }

    /**
     * 启动时在后台确认青少年模式是否仍开启
     */
    public static Boolean queryStatus() {
        // The cache is cleared first, so the answer comes from storage and not from a value cached
        // earlier in this process.
        refresh();
        return isRestricted();
    }

    /**
     * 青少年模式开启时，启动后展示提示页
     */
    public static void handleStatus() {
        Activity activity = ActivityStack.getShowActivity();
        // Falls back to the application context when no activity is in front. Starting an activity
        // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, hence the flag below.
        Context context = activity != null ? activity : BaseApplication.appContext;
        Intent intent = new Intent(context, YoungUnavailableActivity.class);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 设置页入口：已开启进入“已开启”页，否则进入开启页
     */
    public static void openPage(Activity activity) {
        activity.startActivity(new Intent(activity, isRestricted() ? YoungOpenedActivity.class : YoungOpenActivity.class));
    }

    /**
     * 功能受限时打开“青少年模式不可用”页
     */
    public static void showRestrictedDialog(Activity activity) {
        showLimitDialog(activity, false, false);
    }

    /**
     * 打开“青少年模式不可用”页；关闭模式后按 needExit 退出登录，或按 jumpLogin 进入登录页
     */
    public static void showLimitDialog(Activity activity, boolean needExit, boolean jumpLogin) {
        // When no activity is passed and none is in front, nothing is opened.
        if (activity == null) {
            activity = ActivityStack.getShowActivity();
            if (activity == null) {
                return;
            }
        }
        Intent intent = new Intent(activity, YoungUnavailableActivity.class);
        intent.putExtra("is_need_exit", needExit);
        intent.putExtra("is_jump_login", jumpLogin);
        activity.startActivity(intent);
    }
}
