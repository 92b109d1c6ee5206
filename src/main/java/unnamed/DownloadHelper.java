/*
 * Downloads an APK on the calling thread into a per-app "apk" folder, reports progress through
 * StatusCallback, and can then hand the file to the system installer. isApkDownloaded, download
 * and installApk all locate the file through getApkFile, so they agree on the same name + ".apk"
 * path. The other methods ask PackageManager whether another app is installed or launchable, and
 * start it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 安装包下载、安装和其他应用的检测、启动
 */
public class DownloadHelper {

    /**
     * Prefers the app's external files directory and falls back to internal storage when that is
     * unavailable, creating the "apk" folder as needed.
     */
    private static File getApkFile(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + ".apk");
    }

    public static boolean isApkDownloaded(String name) {
        return getApkFile(com.qk.lib.common.BaseApplication.appContext, name).exists();
    }

    /**
     * 进度按 KB 计，显示成 "1.5M/10.0M"
     */
    public static String formatProgress(int progress, int total) {
        // Example: progress 1536 and total 10240 KB give "1.5M/10.0M".
        return String.format(Locale.US, "%.1fM/%.1fM", progress / 1024f, total / 1024f);
    }

    /**
     * 在当前线程下载安装包，用 callback 报告：0 开始，1 进度，2 完成，-1 失败（进度单位 KB）。
     * 失败时最多重试 retries 次；install 为 true 时下载完成后打开安装。
     */
    public static void download(Activity activity, StatusCallback callback, String url, String name, boolean install, int retries) {
        File apk = getApkFile(activity, name);
        // Each attempt writes this temp file first, so an interrupted download never leaves a
        // partial file at the APK path that installApk or isApkDownloaded would accept.
        File temp = new File(apk.getPath() + ".tmp");
        // retries counts extra attempts: retries 2 allows attempts 0, 1 and 2, three in all. A
        // non-200 response, an exception or a failed rename moves on to the next attempt.
        for (int attempt = 0; attempt <= retries; attempt++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // continue still runs the finally block, so the connection is closed before
                    // the next attempt.
                    continue;
                }
                // getContentLength gives -1 when the length is unknown, and integer division then
                // gives 0; max keeps total at least 1. Example: 10,485,760 bytes give 10240 KB.
                int total = Math.max(conn.getContentLength() / 1024, 1);
                callback.onStatus(0, null, 0, total);
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(temp);
                long done = 0;
                int lastKb = 0;
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int kb = (int) (done / 1024);
                        // Progress is reported about every 64 KB rather than after every 8 KB
                        // buffer, so a 10240 KB file gives about 160 status-1 calls.
                        if (kb - lastKb >= 64) {
                            lastKb = kb;
                            callback.onStatus(1, null, kb, total);
                        }
                    }
                } finally {
                    // Closing the output before the rename flushes the data, and doing it in
                    // finally also releases the file when a read throws.
                    out.close();
                    in.close();
                }
                if (!temp.renameTo(apk)) {
                    continue;
                }
                callback.onStatus(2, null, total, total);
                if (install) {
                    installApk(activity, name);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached only after every attempt has failed; a partial temp file is removed before -1 is
        // reported.
        temp.delete();
        callback.onStatus(-1, "下载失败", 0, 0);
    }

    /**
     * 打开已下载安装包的安装界面
     */
    public static boolean installApk(Activity activity, String name) {
        File apk = getApkFile(activity, name);
        if (!apk.exists()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which is the
            // false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * launchable 为 true 时还要求该应用能被打开
     */
    public static boolean isAppInstalled(Activity activity, String packageName, boolean launchable) {
        if (!isPackageInstalled(activity, packageName)) {
            return false;
        }
        // With launchable false any installed package counts; with true it also needs a launcher
        // intent.
        return !launchable || activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static void launchApp(Activity activity, String packageName) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launcher intent means the package is missing or cannot be launched; either way a
        // toast is shown instead.
        if (intent == null) {
            ToastUtil.show("未安装该应用");
            return;
        }
        activity.startActivity(intent);
    }
}
