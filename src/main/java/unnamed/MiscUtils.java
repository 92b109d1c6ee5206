/*
 * Static helpers used across the app. Their only shared state is two static fields:
 * serverTimeOffset feeds getServerTime, and lastStartMillis links markStart to markEnd. The image
 * URL parsers search a name of the form name_WxH.ext: the last underscore, then the first x after
 * it, then the first dot after that. Any mismatch or parse failure gives 0 or null rather than an
 * exception. toggleFollow checks the network and login first and only then sends the request.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;

import java.io.File;

/**
 * 杂项工具类
 */
public class MiscUtils {

    /**
     * Set by markStart and cleared by markEnd; 0 means no start is pending.
     */
    public static long lastStartMillis = 0;
    /**
     * Never assigned in this class; while it is 0, getServerTime equals the device clock.
     */
    public static long serverTimeOffset;

    /**
     * A null activity returns silently, with a toast only on the special channel. alwaysFollow
     * skips the network check and is passed on to HttpLoadHelper.
     */
    public static void toggleFollow(final BaseActivity activity, final long followingUid, final boolean follow, final int followExtra, final Runnable onFollow, final Runnable onUnfollow, final boolean alwaysFollow) {
        if (activity == null) {
            if (ChannelInfo.isSpecialChannel) {
                ToastUtil.show("activity null");
            }
            return;
        }
        if (!alwaysFollow) {
            if (!AppUtils.isNetworkAvailable(activity, true)) {
                return;
            }
        }
        // Returns without sending a request when checkLoginWithView reports true.
        if (activity.checkLoginWithView(null, null)) {
            return;
        }
        final String progressTip = follow ? "正在关注..." : "正在取消关注...";
        // The HttpLoadHelper is created and not kept. loadData builds the request, loadOK receives
        // its result, and progressTip is passed in as the progress text.
        new HttpLoadHelper(activity, alwaysFollow, progressTip) {
            @Override
            public Object loadData() {
                return DialogFactory.requestFollow(followingUid, follow, followExtra);
            }

            @Override
            public void loadOK(View v, Object o) {
                // Only a result of 1 runs the callback for the requested direction; the cast
                // expects loadData to have returned an Integer.
                if ((Integer) o == 1) {
                    if (follow) {
                        if (onFollow != null) {
                            onFollow.run();
                        }
                    } else {
                        if (onUnfollow != null) {
                            onUnfollow.run();
                        }
                    }
                }
            }
        };

    }

    /**
     * 截除图片url中的_s.jpg或_m.jpg文件名后缀
     */
    public static String stripImageSuffix(String urlString) {
        String ret = "";
        if (!TextUtils.isEmpty(urlString)) {
            // Null or empty input gives an empty string, not null. replace removes every
            // occurrence of each suffix, so a_s.jpg becomes a.
            ret = urlString.replace("_s.jpg", "").replace("_m.jpg", "");
        }
        return ret;
    }

    public static File getExternalFilesDirectory() {
        return BaseApplication.appContext.getExternalFilesDir(null);
    }

    /**
     * 从图片url中解析出高度，格式为*_320x145.jpg中的145
     *
     * @param picUrl url字符串
     * @return 如果解析失败，返回0
     */
    public static int parseImageHeight(String picUrl) {
        int height = 0;
        if (!TextUtils.isEmpty(picUrl)) {
            // Example: for pic_320x145.jpg the digits between x and the dot give 145. The
            // underscore must not be the first character.
            int leftIdx = picUrl.lastIndexOf("_");
            int midIdx = picUrl.indexOf("x", leftIdx);
            int extDotIdx = picUrl.indexOf(".", midIdx);
            if (leftIdx > 0 && midIdx > leftIdx && extDotIdx > midIdx) {
                String sub = picUrl.substring(midIdx + 1, extDotIdx);
                try {
                    // Non-numeric text between x and the dot gives 0.
                    height = Integer.parseInt(sub);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    height = 0;
                }
            }
        }
        return height;

    }

    /**
     * 从图片url中解析出宽和高，长度为2的整型数组，如果解析失败，返回null
     */
    public static int[] parseImageSize(String picUrl) {
        int[] wh = null;
        if (!TextUtils.isEmpty(picUrl)) {

            int leftIdx = picUrl.lastIndexOf("_");
            int midIdx = picUrl.indexOf("x", leftIdx);
            int extDotIdx = picUrl.indexOf(".", midIdx);
            if (leftIdx > 0 && midIdx > leftIdx && extDotIdx > midIdx) {
                try {
                    // Both numbers must parse and be positive, or null is returned; pic_320x0.jpg
                    // gives null.
                    int w = Integer.parseInt(picUrl.substring(leftIdx + 1, midIdx));
                    int h = Integer.parseInt(picUrl.substring(midIdx + 1, extDotIdx));
                    if (w > 0 && h > 0) {
                        wh = new int[]{w, h};
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return wh;
    }

    /**
     * 从图片url中解析出宽度，格式为*_320x145.jpg中的320
     *
     * @return 如果解析失败，返回0
     */
    public static int parseImageWidth(String picUrl) {
        int width = 0;
        if (!TextUtils.isEmpty(picUrl)) {
            // Same search as parseImageHeight; pic_320x145.jpg gives the digits between the
            // underscore and x, 320.
            int beginIdx = picUrl.lastIndexOf("_");
            int sepIdx = picUrl.indexOf("x", beginIdx);
            int extDotIdx = picUrl.indexOf(".", sepIdx);
            if (beginIdx > 0 && sepIdx > beginIdx && extDotIdx > sepIdx) {
                String sub = picUrl.substring(beginIdx + 1, sepIdx);
                try {
                    width = Integer.parseInt(sub);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    width = 0;
                }
            }
        }
        return width;
    }

    /**
     * 按图片url中的宽高比缩放：返回 原宽 * width / 原高
     *
     * @return 如果解析失败返回0
     */
    public static int scaleByAspect(String picUrl, int width) {
        if (width <= 0) {
            return 0;
        }
        int height = 0;
        int[] size = parseImageSize(picUrl);
        if (size != null) {
            // Multiplies before dividing to keep precision: for pic_320x145.jpg and width 290, 320
            // * 290 / 145 = 640.
            height = size[0] * width / size[1];
        }

        return height;
    }

    /**
     * 获取当前剪贴板中如果有口令码则返回，否则返回null
     */
    public static String extractCopiedCode() {
        String clipStr = AppUtils.getClipboardText(BaseApplication.appContext);
        LogUtil.assertLog("复制内容", clipStr);
        if (TextUtils.isEmpty(clipStr)) {
            return null;
        }
        int ss = clipStr.indexOf("Qk");
        // The code is the span from the first Qk through the last qK inclusive: "see Qk12abqK now"
        // gives Qk12abqK. A missing marker, or a qK that is not after Qk, gives null.
        int ee = clipStr.lastIndexOf("qK");
        if (ss < 0 || ee < 0 || ee <= ss) {
            return null;
        }
        return clipStr.substring(ss, ee + 2);
    }

    public static long getServerTime() {
        return serverTimeOffset + System.currentTimeMillis();
    }

    /**
     * 返回最后一个"/"之后的部分
     */
    public static String getLastPathSegment(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slashIdx = path.lastIndexOf("/");
        // A slash at index 0 is kept, so /file stays /file; a path with no slash comes back
        // unchanged.
        if (slashIdx > 0) {
            path = path.substring(slashIdx + 1);
        }
        return path;
    }

    public static boolean isLargeId(long id) {
        return id >= 100000000000L;
    }

    /**
     * 若任务提交至今不足给定时长，则休眠补足
     */
    public static void runWithMinDuration(Runnable runnable, long minDurationMillis){
        // The value from removeSubmitTime is treated as the submit time in milliseconds. Only the
        // part of minDurationMillis not yet elapsed is slept: submitted 200 ms ago with 500 gives
        // a 300 ms sleep.
        long queuedTime = ThreadPoolUtil.removeSubmitTime(runnable);
        long sleepTime = minDurationMillis - (System.currentTimeMillis() - queuedTime);
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so callers can still see the interruption after the
                // cut-short sleep.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void runWithMinDuration500(Runnable runnable) {
        runWithMinDuration(runnable, 500);
    }

    public static void runWithMinDuration1000(Runnable runnable) {
        runWithMinDuration(runnable, 1000);
    }

    public static void markStart() {
        lastStartMillis = System.currentTimeMillis();
    }

    public static void markEnd() {
        // notifyFirst runs only when markStart came first and more than 1000 ms have passed. The
        // start is cleared either way, so a second markEnd does nothing.
        if (lastStartMillis > 0) {
            if (System.currentTimeMillis() - lastStartMillis > 1000) {
                CommonOtherDispatcher.notifyFirst();
            }
        }
        lastStartMillis = 0;
    }

    /**
     * 主线程异步延时运行任务
     */
    public static void postToMainDelayed(Runnable r, long delayMillis) {
        // Creates a new Handler on the main looper for each call; the task runs on the main thread
        // after at least delayMillis.
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
