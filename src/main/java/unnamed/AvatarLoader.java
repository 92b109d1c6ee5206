/*
 * Looks up bitmaps by URL through a memory cache, then an optional file store, then a download or
 * a local decode. getCachedBitmap and putBitmap share one memory cache and the MD5-based file name
 * from fileName. loadBitmap chains them around BitmapFetcher.fetch, and loadInto runs that on a
 * pool thread and hands the result to a Handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qk.lib.common.image.cache.ImageMemoryCache;

import java.security.MessageDigest;

/**
 * 位图缓存：先查内存缓存，再查本地文件，最后下载。cache 为 true 时位图也存入本地文件，下次启动仍可用。
 */
public class AvatarLoader {

    public static Bitmap getCachedBitmap(Context context, String url, boolean cache) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = ImageMemoryCache.getInstance(context).get(url);
        // Disk is read only when cache is true; the result from the file goes into memory so the
        // next lookup skips disk.
        if (bitmap == null && cache) {
            bitmap = ImageUtil.getSavedBitmap(context, fileName(url));
            ImageMemoryCache.getInstance(context).put(url, bitmap);
        }
        return bitmap;
    }

    public static void putBitmap(Context context, String url, boolean cache, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }
        ImageMemoryCache.getInstance(context).put(url, bitmap);
        if (cache) {
            ImageUtil.saveBitmapToFiles(context, fileName(url), bitmap);
        }
    }

    /**
     * 会下载网络图片，须在子线程调用；取不到时返回 null。
     */
    public static Bitmap loadBitmap(Context context, String url, boolean cache) {
        Bitmap bitmap = getCachedBitmap(context, url, cache);
        if (bitmap == null && !TextUtils.isEmpty(url)) {
            // fetch decodes a URL that does not start with "http" as a local path.
            bitmap = BitmapFetcher.fetch(url);
            putBitmap(context, url, cache, bitmap);
        }
        return bitmap;
    }

    /**
     * 在子线程取图，再通过 handler 显示到 imageView；circle 为 true 时裁成圆形。
     */
    public static void loadInto(final Context context, final String url, final boolean cache, final ImageView imageView,
                                final Handler handler, final boolean circle) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(context, url, cache);
                // When no bitmap is found, the image view is left as it was.
                if (bitmap == null) {
                    return;
                }
                final Bitmap shown = circle ? ImageUtil.circleCrop(bitmap) : bitmap;
                // The view is set through the handler because this code runs on a pool thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(shown);
                    }
                });
            }
        });
    }

    static String fileName(String url) {
        try {
            // A name is "img_" plus 32 hex characters, two for each of the 16 digest bytes; the
            // 0xff mask makes a negative byte print as two digits, so -1 becomes "ff".
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("img_");
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If the digest or the encoding fails, the name falls back to the URL's hash code in
            // hex.
            return "img_" + Integer.toHexString(url.hashCode());
        }
    }
}
