/*
 * Lazily creates one shared manager and, on the first getCache, a disk cache capped at 512 MiB
 * (536,870,912 bytes) in a qk/video folder under the external files directory, creating that
 * folder if it is absent.
 */
package unnamed;

import com.qk.lib.common.BaseApplication;

import java.io.File;

/**
 * 视频缓存管理类
 */
public class VideoCacheManager {
    public static VideoCacheManager cache;

    public static VideoCacheManager getInstance() {
        if (cache == null) {
            cache = new VideoCacheManager();
        }
        return cache;
    }

    public DiskCache diskCache;

    public DiskCache getCache() {
        if (diskCache == null) {
            diskCache = buildCache();
        }
        return diskCache;
    }

    /**
     * 1024 * 1024 * 512 still fits in an int.
     */
    public final DiskCache buildCache() {
        return new DiskCache.Builder(BaseApplication.appContext)
                .setMaxSize(1024 * 1024 * 512)
                .setDirectory(getCacheDir())
                .build();
    }

    public File getCacheDir() {
        File cacheDir = new File(MiscUtils.getExternalFilesDirectory() + "/qk/video/");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }
}
