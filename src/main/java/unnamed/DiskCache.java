/*
 * getFile names a cache file by hashing the URL and keeping the path's extension. On a hit
 * getProxyUrl returns a file URI and touches the file's modification time, which is what trim
 * sorts by. On a miss, download fetches in the thread pool into a ".download" temp file, renames
 * it into place, then trims. The loading set, locked on itself, allows one download per URL at a
 * time.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

/**
 * 视频磁盘缓存：已缓存的地址换成本地文件，否则原样返回网络地址并在后台下载进缓存目录，
 * 下次播放即走本地文件。目录总大小超过上限时先删最久没用的文件。
 */
public class DiskCache {
    public final File directory;
    public final long maxSize;
    /**
     * URLs with a download in flight; download adds the URL and the worker's finally block removes
     * it, so a failed download can start again on the next miss.
     */
    public final HashSet<String> loading = new HashSet<>();

    public DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public File getFile(String url) {
        String name = HashUtils.hash(url);
        String path = Uri.parse(url).getLastPathSegment();
        // lastIndexOf must be above 0, so a name whose only dot comes first adds nothing:
        // "clip.mp4" keeps ".mp4", while ".hidden" and "clip" get no extension.
        if (path != null && path.lastIndexOf('.') > 0) {
            name += path.substring(path.lastIndexOf('.'));
        }
        return new File(directory, name);
    }

    public boolean isCached(String url) {
        return getFile(url).exists();
    }

    public String getProxyUrl(String url) {
        File file = getFile(url);
        if (file.exists()) {
            // Refreshing the time marks the file as recently used, so trim deletes it after older
            // files.
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        // The network URL is returned at once, so this playback still streams from the network
        // while the copy downloads.
        download(url, file);
        return url;
    }

    public void download(final String url, final File file) {
        synchronized (loading) {
            // add returns false when the URL is already being fetched, so a second miss does not
            // start a second download.
            if (!loading.add(url)) {
                return;
            }
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Writing to a temp file and then renaming keeps partial data from appearing under
                // the cache name, which isCached would report as a hit.
                File temp = new File(file.getPath() + ".download");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(30000);
                        // A non-200 response writes nothing; the outer finally block still clears
                        // the loading entry.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            try (InputStream in = connection.getInputStream();
                                 FileOutputStream out = new FileOutputStream(temp)) {
                                byte[] buffer = new byte[8192];
                                int len;
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                            }
                            // Trimming runs only after a successful rename, when the directory has
                            // grown.
                            if (temp.renameTo(file)) {
                                trim();
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // After a successful rename the temp path no longer exists, so this delete
                    // only removes what a failed copy left behind.
                    temp.delete();
                    synchronized (loading) {
                        loading.remove(url);
                    }
                }
            }
        });
    }

    /**
     * Synchronized so two finishing downloads do not trim at once. Example: files of 40, 30 and 50
     * MB, oldest first, with maxSize 100 MB give total 120; the 40 MB file goes, and total 80 ends
     * the loop.
     */
    public synchronized void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static class Builder {
        public File directory;
        public long maxSize;

        public Builder(Context context) {
            // The default location is a "video" folder in the app cache directory; build creates
            // it if it is missing.
            directory = new File(context.getCacheDir(), "video");
        }

        public Builder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public DiskCache build() {
            directory.mkdirs();
            return new DiskCache(directory, maxSize);
        }
    }
}
