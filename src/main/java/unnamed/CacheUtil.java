/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively, and builds the path of the file where AvatarLoader keeps a URL's picture.
 * getCacheSize adds up both trees and formats the total, while clearCache deletes every child of
 * both roots but keeps the roots themselves.
 */
package unnamed;

import android.content.Context;

import com.qk.lib.common.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除, over the app's internal and external cache directories.
 */
public class CacheUtil {

    /**
     * 缓存大小, e.g. "12.3MB".
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Totals under 1 MB are shown in KB, so 524288 bytes gives 512.0KB and 3145728 bytes gives
        // 3.0MB; the default locale may print a comma as the decimal mark.
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.getDefault(), "%.1fMB", size / 1024.0 / 1024.0);
    }

    /**
     * 图片缓存文件路径: the file AvatarLoader keeps the picture of url in.
     */
    public static String hDirect(String url) {
        return new File(BaseApplication.appContext.getFilesDir(), AvatarLoader.fileName(url)).getPath();
    }

    /**
     * 清除缓存: the contents go, the directories stay.
     */
    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // A null root, as getExternalCacheDir returns when external storage is unavailable, counts
        // as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then adds nothing to the
        // total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        // A null root or unreadable directory leaves nothing to delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                FileUtils.deleteDir(child);
            } else {
                child.delete();
            }
        }
    }
}
