package unnamed;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 * Relative directories ("/qk/audio/record/") are under the app's external files directory.
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String dir, String name) {
        File directory = getDirectory(dir);
        return directory != null && !TextUtils.isEmpty(name) && new File(directory, name).exists();
    }

    /**
     * The file or directory at path, or null when there is none.
     */
    public static File findExistingFile(String path) {
        if (!fileExists(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * 获取目录, created when missing; null when external storage is not available.
     */
    public static File getDirectory(String dir) {
        File base = MiscUtils.getExternalFilesDirectory();
        if (base == null) {
            return null;
        }
        File directory = new File(base, dir);
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        return directory;
    }

    public static File getFile(String dir, String name) {
        File directory = getDirectory(dir);
        return directory == null ? null : new File(directory, name);
    }

    /**
     * Copies an asset into the cache directory once and returns its path, or null when it cannot
     * be read.
     */
    public static String copyAssetToCache(Context context, String name) {
        File target = new File(context.getCacheDir(), name);
        if (target.exists()) {
            return target.getPath();
        }
        try {
            copy(context.getAssets().open(name), target);
            return target.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return null;
        }
    }

    /**
     * Downloads url to savePath through a temporary file, so a broken download leaves nothing at
     * savePath. Returns whether the file was saved.
     */
    public static boolean downloadFile(String url, String savePath) {
        File target = new File(savePath);
        File temp = new File(savePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            copy(conn.getInputStream(), temp);
            return temp.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Deletes a directory and everything in it.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Free bytes on the volume holding dir; 0 when unknown.
     */
    public static long getAvailableSize(File dir) {
        if (dir == null) {
            return 0;
        }
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Total bytes of the volume holding dir; 0 when unknown.
     */
    public static long getTotalSize(File dir) {
        if (dir == null) {
            return 0;
        }
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
