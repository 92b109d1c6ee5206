/*
 * Two-level bitmap cache keyed by URL. Strong references live in an LruCache sized in bytes, and
 * any bitmap removed from it is pushed into an access-ordered map of soft references capped at 10
 * entries. get checks the strong level first, then the soft level, and moves a soft hit back to
 * the strong level. Both levels are static and each constructor call replaces them, so getInstance
 * is the intended entry point.
 */
package com.qk.lib.common.image.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {
    public static LruCache<String, Bitmap> memoryCache;
    public static Map<String, SoftReference<Bitmap>> softCache;
    public static ImageMemoryCache instance;

    @SuppressWarnings("unchecked")
    public ImageMemoryCache(Context context) {
        int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;
        // Capacity is a byte budget. For example, a 64 MB memory class gives 67,108,864 / 20 =
        // 3,355,443 bytes.
        final int memClass = maxMemory / 20; // 缓存占可用内存的1/20
        memoryCache = new LruCache<String, Bitmap>(memClass) {
            @Override
            public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // This runs on eviction and also on remove or replace, so the remove in get also
                // leaves a soft copy.
                if (oldValue != null) {
                    // 移出硬引用缓存区的oldValue推入二级软引用缓存区
                    synchronized (softCache) {
                        softCache.put(key, new SoftReference<Bitmap>(oldValue));
                    }
                }
            }
            @Override
            public int sizeOf(String key, Bitmap value) {
                // Each entry counts as its pixel bytes, row bytes times height, which matches the
                // byte-based capacity.
                if (value != null)
                    return value.getRowBytes() * value.getHeight();
                else {
                    return 0;
                }
            }
        };
        // The third argument true makes iteration follow access order, so the eldest entry is the
        // least recently read and is dropped once more than 10 are held.
        softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(10, 0.75f, true) {
            private static final long serialVersionUID = 6040103833179403725L;
            @Override
            public boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
                return size() > 10; // 当map中的数据量大于指定的缓存个数的时候，就自动删除最老的数据
            }
        };
    }

    public static ImageMemoryCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageMemoryCache(context);
        }
        return instance;
    }
    public void put(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (memoryCache) {
                memoryCache.put(url, bitmap);
            }
        }
    }

    public Bitmap get(String url) {
        Bitmap bitmap;
        synchronized (memoryCache) {
            bitmap = memoryCache.get(url);
            if (bitmap != null) {
                // Removing and re-putting marks the entry most recent; through entryRemoved it
                // also puts a soft copy in softCache.
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }
        synchronized (memoryCache) {
        synchronized (softCache) {
            // 如果硬引用缓存区中读取不到图片，则从二级软引用缓存区读取图片
            SoftReference<Bitmap> bitmapReference = softCache.get(url);
            if (bitmapReference != null) {
                bitmap = bitmapReference.get();
                if (bitmap != null) {
                    // A soft hit is promoted back to the strong level, which may evict other
                    // bitmaps into softCache while both locks are held.
                    memoryCache.put(url, bitmap);
                    softCache.remove(url);
                    return bitmap;
                } else {
                    // A reference already cleared by the collector is dropped, so the lookup falls
                    // through to null.
                    softCache.remove(url);
                }
            }
        }
        }
        return null;
    }
}
