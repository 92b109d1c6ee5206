/*
 * Static app-level helpers. Program downloads are gated by ownership, server permission, queue
 * size and network type. Logout and relogin tear down playback, downloads, the session, TCP and
 * notifications, then return to the login screen. Small parsers and formatters handle URLs and
 * counts. downloadRemote asks the server about other users' programs, and both its paths end in
 * enqueueDownload, which reports back through DownloadCallback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qiyukf.unicorn.api.Unicorn;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.download.DownloadBean;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.program.ProgramPlayer;

import java.util.List;

public class MainLogic {

    /**
     * onFinished(false) reports each refusal or early failure, and onFinished carries the
     * downloader's result once a download is attempted. onDismissed(false) is sent when the VIP
     * prompt is confirmed.
     */
    public interface DownloadCallback {
        public void onDismissed(boolean isConfirm);
        public void onFinished(boolean success);
    }

    public static void startDownload(final Activity activity, final ProgramBean bean, final DownloadCallback callback) {
        enqueueDownload(activity, bean, callback);
    }

    /**
     * A null bean or an empty audio URL is rejected first, with a toast and onFinished(false). A
     * program whose uid matches the signed-in user skips the server check and is queued at once.
     */
    public static void downloadRemote(final BaseActivity activity, final ProgramBean bean, final DownloadCallback callback) {
        if (bean == null || TextUtils.isEmpty(bean.audioUrl)) {
            ToastUtil.show("暂无下载地址");

            if (callback != null) {
                callback.onFinished(false);
            }
            return;
        }

        if (bean.uid != MyInfo.getUid()) {
            // 不是自己的节目，先向服务器确认能否下载
            new HttpLoadHelper(activity, "获取资源", false) {
                @Override
                public Object loadData() {
                    return ContentRepository.getInstance().getBeanById(bean.id);
                }

                @Override
                public void loadOK(View view, Object respBean) {
                    BaseBean resp = (BaseBean) respBean;
                    // Every rc other than 1 ends in onFinished(false). Only unrecognised codes
                    // also call promptError, because the two known refusals show their own prompt.
                    int rc = resp.getRC();
                    switch (rc) {
                        case 1:
                            startDownload(activity, bean, callback);

                            // Program info is stored only when no row exists for this id, so a
                            // repeat download does not overwrite it.
                            ProgramBean programInfo = DbHelper.loadProgramInfo(bean.id);
                            if (programInfo == null) {
                                DbHelper.saveProgramInfo(bean);
                            }
                            break;
                        case -1003: {// 不是vip，弹框提示充值
                            final VipDialog dialog = new VipDialog(activity, "成为VIP会员", "开启下载功能", "节目下载", callback);
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (callback != null) {
                                        callback.onDismissed(false);
                                    }
                                    dialog.cancel();
                                }
                            }, false);
                            dialog.show();

                            // onFinished(false) is sent as soon as the VIP dialog opens, before
                            // the user answers it.
                            if (callback != null) {
                                callback.onFinished(false);
                            }
                            break;
                        }
                        case -1004:// 不支持下载
                            ToastUtil.show("该资源暂不支持下载");
                            if (callback != null) {
                                callback.onFinished(false);
                            }
                            break;
                        default:
                            if (callback != null) {
                                callback.onFinished(false);
                            }
                            resp.promptError();
                    }
                }
            };
        } else {
            enqueueDownload(activity, bean, callback);

            ProgramBean programInfo = DbHelper.loadProgramInfo(bean.id);
            if (programInfo == null) {
                DbHelper.saveProgramInfo(bean);
            }
        }
    }

    /**
     * True only when a session id is set and the profile's location flag is on. After relogin
     * clears the session id, this returns false.
     */
    public static boolean isLocationReady() {
        if (TextUtils.isEmpty(HttpManager.getSessionId()) || !MyInfo.getLocationProfile()) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in order. At 20 or more unfinished downloads the job is refused with
     * onFinished(false). With no network it returns without calling the callback. Then the setting
     * and the WiFi state decide between starting now and asking first.
     */
    public static void enqueueDownload(final Activity activity, final ProgramBean bean, final DownloadCallback callback) {
        if (DownloadDatabase.countUnfinishedDownloads() >= 20) {
            ToastUtil.show("正在下载列表已满");
            if (callback != null) {
                callback.onFinished(false);
            }
            return;
        }

        if (!AppUtils.isNetworkAvailable(activity, true)) {
            return;
        }

        // 开关关闭或者活动wifi时直接下载
        if (!PushSettings.isNetworkDownloadEnabled() || AppUtils.isWifiConnected(activity)) {
            // An existing download record for the same id and URL is reused rather than
            // duplicated; otherwise a new record of program type 1 and format mp3 is built.
            DownloadBean downloadBean = DownloadDatabase.getDownloadInfo(bean.id, bean.audioUrl);
            if (downloadBean == null) {
                int programType = 1;
                downloadBean = new DownloadBean(programType, bean.id, bean.audioUrl,
                        bean.cover, bean.title, "mp3", 0, -1, "");
            }
            boolean downloadResult = AudioDownloader.download(activity, downloadBean);

            if (callback != null) {
                callback.onFinished(downloadResult);
            }
        } else {
            // 非WiFi环境显示提示
            BaseDialog dialog = new BaseDialog(activity, true, R.layout.dialog_auto_play_network);
            // Cancelling the prompt runs no listener here, so the callback hears nothing in that
            // case; only confirming starts the download.
            dialog.setCancelListener(null, true);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadBean downloadBean = DownloadDatabase.getDownloadInfo(bean.id, bean.audioUrl);
                    if (downloadBean == null) {
                        int programType = 1;
                        downloadBean = new DownloadBean(programType, bean.id, bean.audioUrl,
                                bean.cover, bean.title, "mp3", 0, -1, "");
                    }
                    boolean downloadResult = AudioDownloader.download(activity, downloadBean);

                    if (callback != null) {
                        callback.onFinished(downloadResult);
                    }
                }
            }, true);
            dialog.show();
        }
    }

    /**
     * Unicorn.logout and the loading message run on the caller's thread, while the logout itself
     * runs in the Runnable given to ThreadPoolUtil.execute. Its exceptions are printed, so
     * dismissing the loader and calling relogin with close type 2 still happen.
     */
    public static void logoutAndExit(final BaseActivity bactivity) {
        Unicorn.logout();
        bactivity.showLoadingMessage("正在退出，请稍候...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginManager.getInstance().onLogout();
                    MiscUtils.runWithMinDuration(this, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bactivity.dismissLoadingDialog();
                relogin(2, "");
                // relogin leaves the screens as they are when no main screen exists (signed out,
                // as at the end of a forgotten password): the login screen opens as relogin's does.
                if (!ActivityStack.checkMainActivityExist()) {
                    MiscUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            LoginManager.getInstance().gotoLoginPage(bactivity, "");
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the text before the first underscore: "abc_12" gives "abc". An underscore at index
     * 0, or none at all, returns the URL unchanged, and null or empty input gives an empty string.
     */
    public static String stripSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int pos = url.indexOf("_");
        return pos > 0 ? url.substring(0, pos) : url;
    }

    public static String formatCount(int count) {
        return formatCountOr(count, null);
    }

    /**
     *对应的数字的转换
     */
    public static String formatCountOr(int count, String prefix) {
        // Worked values: -5 with a null prefix gives "0"; 9999 gives "9999"; 12345 gives "1.2万";
        // 123456 gives "12万" by integer division; 20000000 gives "999万". The decimal follows
        // String.format's default locale.
        if (count <= 0) {
            if (prefix == null) {
                prefix = "0";
            }
            return prefix;
        } else if (count < 10000) {
            return Integer.toString(count);
        }

        if (count < 99500) {
            return String.format("%.1f", count / 10000.0) + "万";
        } else if (count < 100000) {
            return "10万";
        } else if (count < 10000000) {
            return count / 10000 + "万";
        }

        return "999万";
    }

    /**
     * 查找主页面
     */
    public static MainActivity findMainActivity() {
        // Returns the first MainActivity in stack order. It returns null for a missing or empty
        // stack, when there is no match, or on any exception during the scan.
        try {
            List<BaseActivity> activities = ActivityStack.activities;
            if (activities == null || activities.size() < 1) {
                return null;
            }

            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                Activity activity = ActivityStack.activities.get(i);
                if (activity instanceof MainActivity) {
                    return (MainActivity) activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 取得url中最后两个'_'号之间的数字。如：xxx/abc_123_4.bmp，将返回123
     */
    public static int parseTrailingId(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        // Needs two underscores with at least one character between them, and the earlier one must
        // be past index 0; otherwise the URL goes to MiscUtils.parseImageHeight. A non-numeric
        // segment makes Integer.parseInt throw NumberFormatException out of this method.
        int pos = url.lastIndexOf("_");
        if (pos > 0) {
            int prev = url.lastIndexOf("_", pos - 1);
            if (prev > 0 && ++prev < pos) {
                return Integer.parseInt(url.substring(prev, pos));
            }
        }
        return MiscUtils.parseImageHeight(url);
    }

    /**
     * 取得url中第1个'_'号后面的字符。如：xxx/abc_123_4.bmp，将返回123
     */
    public static int parseLeadingId(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        // Reads between the first and second underscore, so "abc_123_4.bmp" gives 123. With only
        // one underscore, as in "abc_123.bmp", it falls back to MiscUtils.parseImageWidth.
        // Non-numeric text throws NumberFormatException.
        int pos = url.indexOf("_");
        if (pos > 0) {
            int next = url.indexOf("_", ++pos);
            if (next > pos) {
                return Integer.parseInt(url.substring(pos, next));
            }
        }
        return MiscUtils.parseImageWidth(url);
    }

    /**
     * 取得url中第1个'_'与第一个'.'之间的id。如：xxx/abc_123.bmp
     */
    public static int parseIdBeforeDot(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        // The dot is searched only after the underscore, so "a.b/c_5.png" gives 5. An underscore
        // at index 0, no underscore, or a dot directly after the underscore returns 0.
        int pos = url.indexOf("_");
        if (pos > 0) {
            int next = url.indexOf(".", ++pos);
            if (next > pos) {
                return Integer.parseInt(url.substring(pos, next));
            }
        }
        return 0;
    }

    /**
     * synchronized covers only the log line and the post; the teardown is posted through
     * MiscUtils.postToMain, so each call queues its own full teardown.
     */
    public synchronized static void relogin(final int closeType, final String message) {
        LogUtil.info("MainLogic", "relogin closeType " + closeType + " " + message);

        MiscUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                ProgramPlayer.getInstance().stopPlayback();

                // 关闭全部下载
                DownloadDatabase.pauseAllDownloads();

                HttpManager.setSessionId("");
                LogUtil.info("Tcp", "close by relogin");
                TcpManager.closeConnection(closeType);
                //清空所有的通知
                NotificationHelper.cancelAllNotifications();

                // Without a main screen nothing after the teardown runs: no account is saved and
                // no login page opens.
                if (!ActivityStack.checkMainActivityExist()) {
                    return;
                }

                try {
                    //保存登录名
                    if (MyInfo.getProfile().suid > 0
                            && !TextUtils.isEmpty(AppConfigStore.getLoginPwd())) {
                        String loginName = Long.toString(MyInfo.getProfile().suid);
                        AppConfigStore.setLoginAccount(loginName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // findMainActivity can return null here; the resulting exception is caught, so
                    // the jump to login still runs.
                    MainLogic.findMainActivity().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With no visible activity the event is logged and the whole stack cleared instead
                // of opening login.
                BaseActivity activity = ActivityStack.getShowActivity();
                if (activity != null) {
                    LoginManager.getInstance().gotoLoginPage(activity, message);
                } else {
                    AnalyticsHelper.logEvent("MainLogic", "getShowActivity() == null");
                    ActivityStack.cleanActivity();
                }
            }
        });
    }


    /**
     * 举报用户
     */
    public static void reportContent(BaseActivity activity, int type, long id, String title, ItemClickListener listener) {
        ThreadPoolUtil.execute(new ReportTask(type, activity, listener, id, title));
    }

}
