/*
 * Tracks each download by a key built from its id and url. startDownload saves the record with
 * state 0, clears any pause flag and starts DownloadService. downloadFile claims the key in the
 * running set and calls transfer until one attempt succeeds or pauses. transfer resumes from the
 * .tmp file with an HTTP Range request, checks the shared paused set after every buffer and
 * renames the file when it is done. Pausing only adds the key to paused; the transfer loop reacts
 * to it, or pauseDownload records the pause itself when nothing is running.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.download.DownloadBean;
import com.qk.qingka.download.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 节目、伴奏等音频的下载：记录存在 DownloadDatabase，文件先写到 .tmp 再改名，
 * 进度用本地广播 "com.qk.download"（TYPE、ID、STATE、SIZE、TOTAL、SPEED）通知界面。
 * 状态：0 开始，1 下载中，2 暂停，3 完成。
 */
public class AudioDownloader {

    public static final String ACTION = "com.qk.download";

    /**
     * Keys currently inside downloadFile; a failed add there stops a second concurrent download of
     * the same key.
     */
    private static final Set<String> running = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Keys whose transfer should stop at its next buffer; pauseDownload adds to it and
     * startDownload removes from it.
     */
    private static final Set<String> paused = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Both id and the full url go into the key, so one id with two different urls is tracked as
     * two downloads.
     */
    private static String key(long id, String url) {
        return id + "_" + url;
    }

    private static File getDir() {
        Context context = BaseApplication.appContext;
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so files then
        // go to internal storage instead.
        File dir = new File(base != null ? base : context.getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getFilePath(long id, String url) {
        // The name is the id, an underscore and the url's hashCode in hex; a null url uses hash 0,
        // giving for id 7 the name "7_0".
        String name = id + "_" + Integer.toHexString(url == null ? 0 : url.hashCode());
        if (url != null) {
            String path = url;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            int dot = path.lastIndexOf('.');
            // The extension is kept only if its dot follows the last slash and the extension, dot
            // included, is at most 6 characters. For ".../a.mp3?x=1" the query is cut off and
            // ".mp3" (4) is appended. "host.com/file" gets nothing, because its dot comes before
            // the slash.
            if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
                name += path.substring(dot);
            }
        }
        return new File(getDir(), name).getPath();
    }

    private static File getTempFile(long id, String url) {
        return new File(getFilePath(id, url) + ".tmp");
    }

    public static boolean isDownloaded(long id, String url) {
        // An empty or null url never counts as downloaded.
        return !TextUtils.isEmpty(url) && new File(getFilePath(id, url)).exists();
    }

    public static long getDownloadedLength(long id, String url) {
        File file = new File(getFilePath(id, url));
        // Reports the finished file's size if it exists, otherwise the bytes so far in the temp
        // file; File.length gives 0 when neither exists.
        return file.exists() ? file.length() : getTempFile(id, url).length();
    }

    public static void deleteFiles(long id, String url) {
        new File(getFilePath(id, url)).delete();
        getTempFile(id, url).delete();
        DownloadDatabase.deleteDownloadInfo(id, url);
    }

    /**
     * 加入下载并提示；已下载或正在下载时返回 false
     */
    public static boolean download(Activity activity, DownloadBean bean) {
        // The finished file is checked first, so a completed download shows "already downloaded"
        // even while its key is still running.
        if (isDownloaded(bean.id, bean.url)) {
            ToastUtil.show("已经下载过了");
            return false;
        }
        if (running.contains(key(bean.id, bean.url))) {
            ToastUtil.show("正在下载");
            return false;
        }
        startDownload(activity, bean, false);
        return true;
    }

    /**
     * 保存下载记录并交给 DownloadService；quiet 为 true 时不提示
     */
    public static void startDownload(Context context, DownloadBean bean, boolean quiet) {
        // An existing tms is kept, so restarting a download does not change its timestamp.
        if (bean.tms <= 0) {
            bean.tms = System.currentTimeMillis();
        }
        bean.state = 0;
        DownloadDatabase.saveDownloadInfo(bean);
        // Without clearing the flag, a restarted transfer would stop again after its first buffer.
        paused.remove(key(bean.id, bean.url));
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("URL", bean.url);
        intent.putExtra("TYPE", bean.type);
        intent.putExtra("ID", bean.id);
        intent.putExtra("NAME", bean.name);
        context.startService(intent);
        if (!quiet) {
            ToastUtil.show("已加入下载");
        }
    }

    public static void resumeDownload(Activity activity, DownloadBean bean) {
        // Without a network, nothing is saved or started; the resumed download is started quietly,
        // with no toast.
        if (!AppUtils.isNetworkAvailable(activity, true)) {
            return;
        }
        startDownload(activity, bean, true);
    }

    public static void pauseDownload(DownloadBean bean) {
        String key = key(bean.id, bean.url);
        paused.add(key);
        // When no transfer is running, no loop would see the flag, so the paused state is written
        // and broadcast here directly.
        if (!running.contains(key)) {
            DownloadDatabase.updateDownloadState(bean.id, bean.url, 2);
            bean.state = 2;
            notifyState(bean.type, bean.id, 2, getDownloadedLength(bean.id, bean.url), bean.total, 0);
        }
    }

    private static void notifyState(int type, long id, int state, long size, long total, long speed) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("TYPE", type);
        intent.putExtra("ID", id);
        intent.putExtra("STATE", state);
        intent.putExtra("SIZE", size);
        intent.putExtra("TOTAL", total);
        intent.putExtra("SPEED", speed);
        LocalBroadcastManager.getInstance(BaseApplication.appContext).sendBroadcast(intent);
    }

    /**
     * 在后台线程下载，断点续传；失败时最多重试 retries 次，仍失败就记为暂停
     */
    public static void downloadFile(Context context, String url, int type, long id, String name, int retries) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String key = key(id, url);
        // add returns false when another call already holds this key, so the second call returns
        // at once.
        if (!running.add(key)) {
            return;
        }
        try {
            LogUtil.info("AudioDownloader", "download start " + name + " " + url);
            DownloadDatabase.updateDownloadState(id, url, 1);
            notifyState(type, id, 0, getDownloadedLength(id, url), 0, 0);
            // transfer returning 0 means failure and is tried again; with retries 2 there are up
            // to 3 attempts. Result 1 or 2 ends the download, and the finally block still frees
            // the key. After the last failure the record is marked paused (2).
            for (int attempt = 0; attempt <= retries; attempt++) {
                int result = transfer(url, type, id);
                if (result != 0) {
                    return;
                }
            }
            DownloadDatabase.updateDownloadState(id, url, 2);
            notifyState(type, id, 2, getDownloadedLength(id, url), 0, 0);
        } finally {
            running.remove(key);
        }
    }

    /**
     * 1 完成，2 暂停，0 失败
     */
    private static int transfer(String url, int type, long id) {
        File temp = getTempFile(id, url);
        // The temp file's length is the resume offset; it is 0 when no temp file exists yet.
        long done = temp.length();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (done > 0) {
                // Asks the server for only the bytes not yet stored.
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return 0;
            }
            // A 200 answer means the server sent the whole file, so the offset resets and the temp
            // file is overwritten instead of appended.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = conn.getContentLength();
            // The total is the stored bytes plus the bytes still to come. For example, 3000 stored
            // and 7000 announced give 10000. An unknown length (-1) leaves the total at 0 and is
            // not saved.
            long total = length > 0 ? done + length : 0;
            if (total > 0) {
                DownloadDatabase.updateDownloadTotal(id, url, total);
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastDone = done;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The check runs after each write, so every byte read stays in the temp file
                    // for the next resume.
                    if (paused.contains(key(id, url))) {
                        DownloadDatabase.updateDownloadState(id, url, 2);
                        notifyState(type, id, 2, done, total, 0);
                        return 2;
                    }
                    long now = System.currentTimeMillis();
                    // Progress broadcasts are limited to one per 500 ms.
                    if (now - lastTime >= 500) {
                        // Speed is in bytes per second; 256000 bytes over 500 ms gives 512000.
                        long speed = (done - lastDone) * 1000 / (now - lastTime);
                        notifyState(type, id, 1, done, total, speed);
                        lastTime = now;
                        lastDone = done;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            File file = new File(getFilePath(id, url));
            // A failed rename counts as a failed attempt and is retried by downloadFile.
            if (!temp.renameTo(file)) {
                return 0;
            }
            // The total is rewritten from the real file size, which also covers servers that sent
            // no length.
            DownloadDatabase.updateDownloadTotal(id, url, file.length());
            DownloadDatabase.updateDownloadState(id, url, 3);
            notifyState(type, id, 3, file.length(), file.length(), 0);
            LogUtil.info("AudioDownloader", "download complete " + url);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
