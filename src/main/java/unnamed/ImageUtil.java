/*
 * Static helpers for showing images in Fresco drawee views, setting view backgrounds and
 * processing bitmaps. Most load* methods are presets that forward to displayImage. displayImage
 * calls loadImage to attach a controller built from buildImageRequest, then adjusts the view's
 * GenericDraweeHierarchy: placeholder, scale type, rounding and border. load9PatchBackground runs
 * BackgroundLoader on the thread pool and uses two view tags so stale results are discarded. The
 * remaining helpers decode, scale, crop, blur, compress and save bitmaps, and launch
 * ImageBrowseActivity; scanner is the only mutable static field.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.R;
import com.qk.lib.common.image.ImageBrowseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class ImageUtil {
    /**
     * Package-visible so BackgroundLoader and BackgroundApplier log under the same tag.
     */
    static final String TAG = "ImageUtil";
    /**
     * Public and mutable; saveToMediaStore stores its newly created connection here before
     * connecting it.
     */
    public static MediaScannerConnection scanner;

    /**
     * The view is cast to SimpleDraweeView, so any other view type throws ClassCastException. A
     * missing hierarchy is first built with defaults from the view's resources. A resId of zero or
     * below clears the placeholder; a positive id is drawn CENTER_INSIDE.
     */
    public static void setPlaceholderResource(View view, int resId) {
        SimpleDraweeView imageView = (SimpleDraweeView) view;
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) imageView.getHierarchy();
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(view.getResources()).build();
            imageView.setHierarchy(hierarchy);
        }
        if (resId > 0) {
            hierarchy.setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_INSIDE);
        } else {
            hierarchy.setPlaceholderImage(null);
        }
    }

    /**
     * Same flow as setPlaceholderResource, but the placeholder uses the caller's scale type
     * instead of CENTER_INSIDE.
     */
    public static void setPlaceholderWithType(View view, int resId, ScalingUtils.ScaleType scaleType) {
        SimpleDraweeView imageView = (SimpleDraweeView) view;
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) imageView.getHierarchy();
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(view.getResources()).build();
            imageView.setHierarchy(hierarchy);
        }
        if (resId > 0) {
            hierarchy.setPlaceholderImage(resId, scaleType);
        } else {
            hierarchy.setPlaceholderImage(null);
        }
    }

    // roundingType: 0 圆形，1 圆角；cornerPosition: 0 四角，1 上，2 下，3 左，4 右
    public static void displayImage(View view, String lowRes, String path, int blurRadius, int blurIterations, int resizeWidth, int resizeHeight, ScalingUtils.ScaleType actualScaleType, ScalingUtils.ScaleType placeholderScaleType, int placeholderResId, int roundingType, float radius, int cornerPosition, int borderWidth, int borderColor) {
        // The hierarchy is touched only when a request was attached or a placeholder id is
        // positive. With an empty path and no placeholder, loadImage has already set a null
        // controller and nothing else changes. A non-drawee view with a positive placeholder still
        // reaches the cast below and throws ClassCastException.
        boolean hasLoadedImage = loadImage(view, lowRes, path, blurRadius, blurIterations, resizeWidth, resizeHeight);
        if (hasLoadedImage || placeholderResId > 0) {
            SimpleDraweeView imageView = (SimpleDraweeView) view;
            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) imageView.getHierarchy();
            if (hierarchy == null) {
                // A missing hierarchy is built here from the application context's resources, not
                // the view's.
                hierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.appContext.getResources()).build();
                imageView.setHierarchy(hierarchy);
            }
            if (placeholderResId > 0) {
                // The default is written back into the parameter, so the zero-radius check below
                // sees CENTER_INSIDE when the caller passed null.
                if (placeholderScaleType == null) {
                    placeholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                }
                hierarchy.setPlaceholderImage(placeholderResId, placeholderScaleType);
            }
            if (actualScaleType != null) {
                hierarchy.setActualImageScaleType(actualScaleType);
            }
            // roundingParams stays null for a roundingType other than 0 or 1, and for type 1 with
            // a negative radius. In those cases the view gets rounding only if a border is added
            // later.
            RoundingParams roundingParams = null;
            if (roundingType == 0) {
                roundingParams = RoundingParams.asCircle();
            } else if (roundingType == 1 && radius >= 0) {
                // Example: loadWithNoImageNoRadius passes radius 0, a positive placeholder and a
                // null placeholder scale type, which became CENTER_INSIDE above. The radius is
                // therefore raised to 0.01 before the corner params are built.
                if (radius == 0 && placeholderResId > 0 && placeholderScaleType == ScalingUtils.ScaleType.CENTER_INSIDE) {
                    radius = 0.01f;
                }
                // fromCornersRadii takes top-left, top-right, bottom-right, bottom-left. So case 1
                // rounds the top edge, 2 the bottom, 3 the left side and 4 the right side.
                // Position 0 and any unknown value round all four corners.
                switch (cornerPosition) {
                    case 1:
                        roundingParams = RoundingParams.fromCornersRadii(radius, radius, 0, 0);
                        break;
                    case 2:
                        roundingParams = RoundingParams.fromCornersRadii(0, 0, radius, radius);
                        break;
                    case 3:
                        roundingParams = RoundingParams.fromCornersRadii(radius, 0, 0, radius);
                        break;
                    case 4:
                        roundingParams = RoundingParams.fromCornersRadii(0, radius, radius, 0);
                        break;
                    case 0:
                    default:
                        roundingParams = RoundingParams.fromCornersRadius(radius);
                        break;
                }
            }
            if (borderWidth > 0) {
                // A rounded image with the standard stroke color gets its border from the view
                // itself, not from Fresco. The view receives padding equal to the border width and
                // a prepared stroke shape as background, picked by radius band and corner
                // position. Circle mode, or any other color, falls through to a Fresco border on
                // the rounding params.
                if (roundingType == 1 && borderColor == ColorCache.getCachedColor(R.color.common_image_stroke)) {
                    view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                    // Three bands: a radius up to dp2px(8) picks the 8 shapes, up to dp2px(12) the
                    // 12 shapes, and anything larger the 16 shapes. Example: where dp2px(8) is 16
                    // and dp2px(12) is 24, a radius of 20 picks the 12 set.
                    if (radius <= ScreenUtil.dp2px(8)) {// 小于等于8
                        switch (cornerPosition) {
                            case 1:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet8_8_0_0);
                                break;
                            case 2:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet0_0_8_8);
                                break;
                            case 3:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet8_0_8_0);
                                break;
                            case 4:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet0_8_0_8);
                                break;
                            case 0:
                            default:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet8);
                                break;
                        }
                    } else if (radius <= ScreenUtil.dp2px(12)) {// 小于等于12
                        switch (cornerPosition) {
                            case 1:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet12_12_0_0);
                                break;
                            case 2:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet0_0_12_12);
                                break;
                            case 3:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet12_0_12_0);
                                break;
                            case 4:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet0_12_0_12);
                                break;
                            case 0:
                            default:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet12);
                                break;
                        }
                    } else {
                        switch (cornerPosition) {
                            case 1:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet16_16_0_0);
                                break;
                            case 2:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet0_0_16_16);
                                break;
                            case 3:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet16_0_16_0);
                                break;
                            case 4:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet0_16_0_16);
                                break;
                            case 0:
                            default:
                                view.setBackgroundResource(R.drawable.common_shape_image_stroke_fillet16);
                                break;
                        }
                    }
                } else {
                    // A border without rounding needs its own RoundingParams; a fresh one has no
                    // corner radius and is not a circle.
                    if (roundingParams == null) {
                        roundingParams = new RoundingParams();
                    }
                    roundingParams.setBorder(borderColor, borderWidth);
                }
            }

            // Nothing is applied when null, so rounding left from an earlier call on a reused view
            // stays in effect.
            if (roundingParams != null) {
                hierarchy.setRoundingParams(roundingParams);
            }
        }
    }

    /**
     * Only a BitmapDrawable's bitmap is recycled, and recycling frees its pixels, so that bitmap
     * must not be in use elsewhere. The image is cleared afterwards so the view no longer
     * references the recycled bitmap.
     */
    public static void recycleImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable d = imageView.getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        imageView.setImageBitmap(null);
    }

    /**
     * A null context or listener returns with no callback at all. An empty path calls back with
     * null at once on the caller's thread. Otherwise the fetch and the callback both run on a
     * ThreadPoolUtil worker, so a listener that touches views must switch to the UI thread itself.
     */
    public static void fetchBitmap(Context context, final String path, final BitmapCallback listener) {
        if (context == null || listener == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            listener.onBitmapLoaded(null);
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                listener.onBitmapLoaded(BitmapFetcher.fetch(path));
            }
        });
    }

    /**
     * The keys urls and position are the same in all three browser launchers; the URL array is
     * passed as a String array extra.
     */
    public static void openImageBrowser(Context context, int currentPosition, String[] photos) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putExtra("urls", photos);
        intent.putExtra("position", currentPosition);
        context.startActivity(intent);
    }

    /**
     * An empty or null shared-element list falls back to the plain launch without a transition.
     */
    public static void openImageBrowserWithTransitions(Activity activity, int currentPosition, String[] photos, View... shareElements) {
        if (shareElements == null || shareElements.length == 0) {
            openImageBrowser(activity, currentPosition, photos);
            return;
        }
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        intent.putExtra("urls", photos);
        intent.putExtra("position", currentPosition);
        // Created as a raw Pair array because generic arrays cannot be instantiated. It is sized
        // for the case where every view has a transition name.
        Pair<View, String>[] pairs = new Pair[shareElements.length];
        int count = 0;
        for (int i = 0; i < shareElements.length; i++) {
            // Views without a transition name are skipped.
            if (!TextUtils.isEmpty(shareElements[i].getTransitionName())) {
                pairs[count++] = Pair.create(shareElements[i], shareElements[i].getTransitionName());
            } else {
                LogUtil.debugLogging(TAG, "showPic 共享元素 null");
            }
        }
        // Trims the array to the named views. When none had a name, an empty array is passed to
        // makeSceneTransitionAnimation.
        pairs = Arrays.copyOf(pairs, count);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, pairs).toBundle());
    }

    /**
     * Adds is_show_del and starts for a result, so the outcome returns to the activity's
     * onActivityResult with reqCode.
     */
    public static void openImageBrowserForResult(Activity activity, int currentPosition, String[] photos, int reqCode, boolean isShowDel) {// 跳转到浏览器并添加回调方法
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        intent.putExtra("urls", photos);
        intent.putExtra("position", currentPosition);
        intent.putExtra("is_show_del", isShowDel);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Any exception, including the NullPointerException from a null view, is only printed.
     */
    public static void clearBackground(View view) {
        try {
            view.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A resId of zero or below clears the background; a positive id is set directly. Failures are
     * printed, not thrown.
     */
    public static void setBackgroundOrClear(View view, int resId) {
        try {
            if (resId <= 0) {
                clearBackground(view);
            } else {
                view.setBackgroundResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses two tags. tag_url_next is the URL most recently requested and is checked by
     * BackgroundApplier before it applies anything. tag_url_cur is the URL whose background was
     * actually applied. An empty URL clears both tags and the background synchronously. Without
     * notCompare, a URL equal to the current one is skipped.
     */
    public static void load9PatchBackground(Activity activity, View v, String imgUrl, boolean notCompare) {
        if (TextUtils.isEmpty(imgUrl)) {
            v.setTag(R.id.tag_url_next, null);
            v.setTag(R.id.tag_url_cur, null);
            ImageUtil.clearBackground(v);
        } else if (!notCompare && imgUrl.equals(v.getTag(R.id.tag_url_cur))) {
            // 相同的图片已显示，无需重新加载
        } else {
            // Setting the next tag before queuing makes any older load still in flight find a
            // mismatch and drop its result, so only the latest request wins.
            v.setTag(R.id.tag_url_next, imgUrl);
            ThreadPoolUtil.execute(new BackgroundLoader(imgUrl, activity, v));
        }
    }

    /**
     * Returns true only when a new controller was attached. A null view or a view that is not a
     * SimpleDraweeView returns false and changes nothing. An empty path detaches the current
     * controller and returns false.
     */
    public static boolean loadImage(View imageView, String lowRes, String path, int blurRadius, int blurIterations, int resizeWidth, int resizeHeight) {
        if (imageView == null) {
            // These log lines are written only when ChannelInfo.isSpecialChannel is set.
            if (ChannelInfo.isSpecialChannel) {
                LogUtil.debugLogging(TAG, "loadImage imageView null");
            }
            return false;
        }
        if (!(imageView instanceof SimpleDraweeView)) {
            if (ChannelInfo.isSpecialChannel) {
                LogUtil.debugLogging(TAG, "loadImage imageView is not SimpleDraweeView");
            }
            return false;
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
        if (TextUtils.isEmpty(path)) {
            simpleDraweeView.setController(null);
            return false;
        }
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        // The low-resolution request carries the same blur and resize settings as the main one. It
        // is shown while the full request is still loading.
        if (!TextUtils.isEmpty(lowRes)) {
            builder.setLowResImageRequest(buildImageRequest(lowRes, blurRadius, blurIterations, resizeWidth, resizeHeight));
        }

        // The view's current controller is passed as the old one so the builder can reuse it.
        // Autoplay starts animated images once they load.
        ImageRequest target = buildImageRequest(path, blurRadius, blurIterations, resizeWidth, resizeHeight);
        ((PipelineDraweeControllerBuilder) builder.setImageRequest(target)).setOldController(simpleDraweeView.getController()).setAutoPlayAnimations(true);
        simpleDraweeView.setController(builder.build());
        return true;
    }

    /**
     * Null entries are skipped, and each view's failure is caught on its own so one bad view does
     * not stop the rest. The outer catch covers a null varargs array.
     */
    public static void clearBackgrounds(View... views) {
        try {
            for (View v : views) {
                if (v != null) {
                    try {
                        v.setBackground(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, such as one from a null view, is only printed.
     */
    public static void hideView(View view) {
        try {
            view.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null entries are skipped, but there is no catch, so a null varargs array throws.
     */
    public static void enableHardwareLayer(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    /**
     * Any exception, such as one from a null ImageView, is only printed.
     */
    public static void clearImage(ImageView imageView) {
        try {
            imageView.setImageDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ImageViews lose their drawable; every other view loses its background instead. Failures are
     * caught per view, so the loop continues.
     */
    public static void clearImages(View... views) {
        try {
            for (View v : views) {
                if (v != null) {
                    try {
                        if (v instanceof ImageView)
                            ((ImageView) v).setImageDrawable(null);
                        else
                            v.setBackground(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageResource(ImageView imageView, int resId) {
        try {
            if (imageView instanceof SimpleDraweeView) {
                ImageUtil.loadResource(imageView, resId);
            } else {
                if (resId <= 0) {
                    clearImage(imageView);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.appContext.getResources(), resId, null);
                    imageView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setImageResourceMaybeAnimate with animation on.
     */
    public static void setImageResourceAnimated(ImageView imageView, int resId) {
        setImageResourceMaybeAnimate(imageView, resId, true);
    }

    /**
     * The animation starts only when the resolved drawable is an AnimationDrawable; see
     * startAnimation. A null imageView is caught and printed.
     */
    public static void setImageResourceMaybeAnimate(ImageView imageView, int resId, boolean shouldAnim) {
        try {
            if (resId <= 0) {
                clearImage(imageView);
            } else {
                imageView.setImageResource(resId);
                if (shouldAnim) {
                    startAnimation(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取压缩后的图片大小
    public static int[] calculateBounds(BitmapFactory.Options options, int maxWidth) {
        // options must already hold outWidth and outHeight, for example from a bounds-only decode.
        // Only the width is capped, and the aspect ratio is kept. A maxWidth of zero or below, or
        // an image already narrow enough, keeps the original size. Example: 4000x3000 with
        // maxWidth 1080 gives scale 1.333 and bounds 1080x810.
        int[] dstSizes = new int[]{0, 0};
        float width = (float) options.outWidth;
        float height = (float) options.outHeight;
        float scale = width / height;
        if (maxWidth <= 0 || width <= ((float) maxWidth)) {
            dstSizes[0] = (int) width;
            dstSizes[1] = (int) height;
        } else {
            dstSizes[0] = maxWidth;
            dstSizes[1] = (int) (((float) maxWidth) / scale);
        }
        return dstSizes;
    }

    // 计算解码时的采样率 inSampleSize
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Stays 1, meaning no subsampling, unless the source exceeds the request in at least one
        // dimension. reqWidth and reqHeight are expected to be positive.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory allocated per pic.
            // Keep looping until the calculated sampleSize uses less
            // memory than the target is allowed to use.
            final float totalPixels = width * height;
            // Example: 4000x3000 against 1080x810 gives both ratios 3.70, rounded to 4. The target
            // is 1080*810*2 = 1,749,600, and 12,000,000/16 = 750,000 is below it, so 4 is
            // returned. BitmapFactory rounds a value that is not a power of two down to one.
            final float totalTarget = reqWidth * reqHeight * 2;
            while ((totalPixels / (inSampleSize * inSampleSize)) > totalTarget) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    // 根据输入流的大小估算采样率
    public static int calculateSampleSizeByStream(InputStream inputStream) {
        // Estimates from available(), which may report fewer bytes than the full content for some
        // streams, so the result is only a rough hint. Over 8 MiB gives 4, over 4 MiB gives 2, and
        // anything else gives 1. Example: 6 MiB available returns 2. A null stream or an
        // IOException also gives 1.
        if (inputStream == null) {
            return 1;
        }
        int available;
        try {
            available = inputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
        if (available > 8 * 1024 * 1024) {
            return 4;
        }
        if (available > 4 * 1024 * 1024) {
            return 2;
        }
        return 1;
    }

    // 获取图片的旋转方向
    public static int getExifRotation(String imgPath) {
        // Only the three plain rotations map to degrees. Normal, missing, mirrored or transposed
        // orientations return 0, as does a file that cannot be read.
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(imgPath); // 拿到exif信息
            int degree = 0;
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); // 拿到图片的旋转信息
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Shows lowResPath first and then highResPath. Both are center-cropped and all four corners
     * are rounded by radius, with no placeholder and no border.
     */
    public static void loadWithLowRes(View imageView, String lowResPath, String highResPath, int radius) {
        displayImage(imageView, lowResPath, highResPath, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, 0, 1, radius, 0, 0, 0);
    }

    /**
     * Bypasses displayImage, so the placeholder, scale type and rounding already in the hierarchy
     * are kept.
     */
    public static void loadSimple(View imageView, String path) {
        loadImage(imageView, null, path, 0, 0, 0, 0);
    }

    /**
     * Applies blur and rounds the chosen corners of a center-cropped image. No padding is set
     * here, and the request is not resized.
     */
    public static void loadWithPadding(View imageView, String path, int blurRadius, int blurIterations, int cornerRadius, int cornerPosition) {
        displayImage(imageView, null, path, blurRadius, blurIterations, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, cornerRadius, cornerPosition, 0, 0);
    }

    /**
     * Blurred, center-cropped image with all four corners rounded by radius. No resize dimensions
     * are passed.
     */
    public static void loadSized(View imageView, String path, int blurRadius, int blurIterations, int radius) {
        displayImage(imageView, null, path, blurRadius, blurIterations, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, radius, 0, 0, 0);
    }

    /**
     * Attaches only a resized request and leaves the hierarchy alone. Resizing applies only when
     * both sizes are positive.
     */
    public static void loadWithSize(View imageView, String path, int resizeWidth, int resizeHeight) {
        loadImage(imageView, null, path, 0, 0, resizeWidth, resizeHeight);
    }

    public static void loadLocalFileWithSize(View imageView, String filePath, int resizeWidth, int resizeHeight) {
        displayImage(imageView, null, toFileUri(filePath), 0, 0, resizeWidth, resizeHeight, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, 0, 0, 0, 0);
    }

    /**
     * Cover placeholder, with both the placeholder and the image center-cropped and the chosen
     * corners rounded.
     */
    public static void loadCover(View imageView, String path, int cornerRadius, int cornerPosition) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.common_ic_image_no_cover, 1, cornerRadius, cornerPosition, 0, 0);
    }

    /**
     * Type 1 with radius 0 and no placeholder still builds zero-radius rounding params, which
     * replace any earlier rounding on the view.
     */
    public static void loadPlain(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, 0, 0, 0, 0);
    }

    /**
     * Head placeholder, with both the placeholder and the image center-cropped and the chosen
     * corners rounded.
     */
    public static void loadHeadSized(View imageView, String path, int radius, int cornerPosition) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.common_ic_image_no_head, 1, radius, cornerPosition, 0, 0);
    }

    /**
     * Circle crop with the head placeholder; the placeholder scale type defaults to CENTER_INSIDE
     * inside displayImage.
     */
    public static void loadHeadCircle(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no_head, 0, 0, 0, 0, 0);
    }

    /**
     * All four corners rounded by radius, with no placeholder.
     */
    public static void loadRounded(View imageView, String path, int radius) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, radius, 0, 0, 0);
    }

    /**
     * The chosen corners rounded by radius, with no placeholder.
     */
    public static void loadRoundedWithPosition(View imageView, String path, int radius, int cornerPosition) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, radius, cornerPosition, 0, 0);
    }

    /**
     * All four corners rounded by dp2px(5), with no placeholder.
     */
    public static void loadRounded5(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, ScreenUtil.dp2px(5), 0, 0, 0);
    }

    /**
     * Banner placeholder drawn CENTER_INSIDE and all corners rounded by radius.
     */
    public static void loadBanner(View imageView, String path, int radius) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no_banner, 1, radius, 0, 0, 0);
    }

    public static void loadResource(View imageView, int resId) { // 在fresco中加载drawable
        String url = toResourceUri(imageView, resId);
        loadImage(imageView, null, url, 0, 0, 0, 0);
    }

    /**
     * Resource image that is center-cropped with all corners rounded by radius.
     */
    public static void loadResourceWithRadius(View imageView, int resId, int radius) {
        String url = toResourceUri(imageView, resId);
        displayImage(imageView, null, url, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, radius, 0, 0, 0);
    }

    /**
     * Resource image that is center-cropped with zero-radius rounding params replacing earlier
     * rounding.
     */
    public static void loadResourceImage(View imageView, int resId) {
        String url = toResourceUri(imageView, resId);
        displayImage(imageView, null, url, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 1, 0, 0, 0, 0);
    }

    /**
     * Resource image that is center-cropped into a circle.
     */
    public static void loadResourceCircle(View imageView, int resId) {
        String url = toResourceUri(imageView, resId);
        displayImage(imageView, null, url, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Circle image with the head placeholder. The background is common_shape_head_gender_m for
     * gender 1 and the _f shape for every other value. A 1dp padding is added only when left
     * padding is 0, so the background shows around the image and a caller's existing padding is
     * kept.
     */
    public static void loadGenderHead(View imageView, String path, int gender) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no_head, 0, 0, 0, 0, 0);
        imageView.setBackgroundResource(gender == 1 ? R.drawable.common_shape_head_gender_m : R.drawable.common_shape_head_gender_f);
        if (imageView.getPaddingLeft() == 0) {
            int padding = ScreenUtil.dp2px(1);
            imageView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Same layout as loadGenderHead, with the white oval shape as the background in every case.
     */
    public static void loadOvalHead(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no_head, 0, 0, 0, 0, 0);
        imageView.setBackgroundResource(R.drawable.common_shape_white_oval);
        if (imageView.getPaddingLeft() == 0) {
            int padding = ScreenUtil.dp2px(1);
            imageView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Passes roundingType 0, so the image is cropped to a circle, and the placeholder is drawn
     * CENTER_INSIDE.
     */
    public static void loadWithPlaceholder(View imageView, String path, int placeholderResId) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, placeholderResId, 0, 0, 0, 0, 0);
    }

    /**
     * Also circle mode, with the generic no-image placeholder.
     */
    public static void loadWithNoImage(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no, 0, 0, 0, 0, 0);
    }

    /**
     * Generic no-image placeholder with the chosen corners rounded by radius.
     */
    public static void loadWithNoImageSized(View imageView, String path, int radius, int cornerPosition) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no, 1, radius, cornerPosition, 0, 0);
    }

    /**
     * Generic no-image placeholder with all corners rounded by radius.
     */
    public static void loadWithNoImageRadius(View imageView, String path, int radius) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no, 1, radius, 0, 0, 0);
    }

    /**
     * Radius 0 with a CENTER_INSIDE placeholder, so displayImage raises the radius to 0.01.
     */
    public static void loadWithNoImageNoRadius(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no, 1, 0, 0, 0, 0);
    }

    /**
     * Generic no-image placeholder with all corners rounded by dp2px(5).
     */
    public static void loadWithNoImageFillet(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no, 1, ScreenUtil.dp2px(5), 0, 0, 0);
    }

    /**
     * Uses the cached standard stroke color with rounding, so displayImage draws the border as
     * view padding plus a stroke shape background instead of a Fresco border.
     */
    public static void loadWithStroke(View imageView, String path, int cornerRadius, int cornerPosition) {
        loadCoverWithStroke(imageView, path, cornerRadius, cornerPosition, ScreenUtil.dp2px(1), ColorCache.getCachedColor(R.color.common_image_stroke));
    }

    /**
     * Goes through loadWithStrokeNoRadius, which uses circle mode, so even the standard color is
     * drawn as a Fresco border on a circle.
     */
    public static void loadWithThinStroke(View imageView, String path) {
        loadWithStrokeNoRadius(imageView, path, ScreenUtil.dp2px(0.5f), ColorCache.getCachedColor(R.color.common_image_stroke));
    }

    /**
     * The standard color with rounding again selects the padding and stroke shape background in
     * displayImage.
     */
    public static void loadWithDefaultStroke(View imageView, String path, int radius) {
        loadWithStrokeColor(imageView, path, radius, ScreenUtil.dp2px(1), ColorCache.getCachedColor(R.color.common_image_stroke));
    }

    /**
     * All corners are rounded. With the standard stroke color the border becomes a background
     * shape; with any other color it is a Fresco border.
     */
    public static void loadWithStrokeColor(View imageView, String path, int radius, int strokeWidth, int strokeColor) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.common_ic_image_no_cover, 1, radius, 0, strokeWidth, strokeColor);
    }

    /**
     * A fixed border color takes the shape-background path only if it equals the cached standard
     * stroke color. Otherwise Fresco draws the 1dp border.
     */
    public static void loadWithStrokeFillet(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no, 1, ScreenUtil.dp2px(5), 0, ScreenUtil.dp2px(1), 0xFFF3F3F3);
    }

    /**
     * Cover placeholder and image both center-cropped, all corners rounded, no border.
     */
    public static void loadCoverWithRadius(View imageView, String path, int radius) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.common_ic_image_no_cover, 1, radius, 0, 0, 0);
    }

    /**
     * Cover placeholder with the chosen corners rounded and a caller-chosen border, handled by the
     * rules in displayImage.
     */
    public static void loadCoverWithStroke(View imageView, String path, int cornerRadius, int cornerPosition, int strokeWidth, int strokeColor) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.common_ic_image_no_cover, 1, cornerRadius, cornerPosition, strokeWidth, strokeColor);
    }

    /**
     * Cover placeholder with all corners rounded by dp2px(5).
     */
    public static void loadRoundedCorners(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.common_ic_image_no_cover, 1, ScreenUtil.dp2px(5), 0, 0, 0);
    }

    /**
     * Passes roundingType 0, so the image is a circle and the border is always drawn by Fresco
     * around it.
     */
    public static void loadWithStrokeNoRadius(View imageView, String path, int strokeWidth, int strokeColor) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, R.drawable.common_ic_image_no, 0, 0, 0, strokeWidth, strokeColor);
    }

    /**
     * Fits the whole image inside the view; the zero-radius rounding params replace earlier
     * rounding.
     */
    public static void loadFitCenter(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.FIT_CENTER, null, 0, 1, 0, 0, 0, 0);
    }

    /**
     * Uses the same tag_url_cur key as load9PatchBackground, so a view using both compares against
     * whichever set it last. The path is recorded before the load, so a later call with the same
     * path is skipped whether or not the first load succeeded. Both a null view and a matching
     * path do nothing.
     */
    public static void loadFitCenterOnce(View imageView, String path) {
        if (imageView != null) {
            Object oldPath = imageView.getTag(R.id.tag_url_cur);
            LogUtil.info(TAG, "loadFitCenterOnce tag " + oldPath);
            if (oldPath != null && oldPath.equals(path)) {
                LogUtil.info(TAG, "loadFitCenterOnce same " + path);
            } else {
                imageView.setTag(R.id.tag_url_cur, path);
                loadFitCenter(imageView, path);
                LogUtil.info(TAG, "loadFitCenterOnce " + path);
            }
        }
    }

    /**
     * Circle crop with no placeholder.
     */
    public static void loadCircle(View imageView, String path) {
        displayImage(imageView, null, path, 0, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Caller-chosen scale type with zero-radius rounding params and no placeholder.
     */
    public static void loadWithScaleType(View imageView, String path, ScalingUtils.ScaleType type) {
        displayImage(imageView, null, path, 0, 0, 0, 0, type, null, 0, 1, 0, 0, 0, 0);
    }

    /**
     * Only four types have a direct match; CENTER, MATRIX, FIT_START, FIT_END and null all fall
     * back to CENTER_CROP.
     */
    public static ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType type) {
        if (type == ImageView.ScaleType.CENTER_CROP) return ScalingUtils.ScaleType.CENTER_CROP;
        if (type == ImageView.ScaleType.FIT_CENTER) return ScalingUtils.ScaleType.FIT_CENTER;
        if (type == ImageView.ScaleType.FIT_XY) return ScalingUtils.ScaleType.FIT_XY;
        if (type == ImageView.ScaleType.CENTER_INSIDE) return ScalingUtils.ScaleType.CENTER_INSIDE;
        return ScalingUtils.ScaleType.CENTER_CROP;
    }

    // -------------------------------------组装ImageRequest------------------------------------------- //
    public static ImageRequest buildImageRequest(String path, int blurRadius, int blurIterations, int resizeWidth, int resizeHeight) {
        // A blur postprocessor is added when either the radius or the iteration count is positive.
        // Resize options are added only when both sizes are positive. Example: blur 0 and 0 with a
        // size of 200x0 yields neither. autoRotate turns the image using its metadata. The path
        // must not be null, since Uri.parse would throw.
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH) // 设置可以接受的最低请求等级
                .setProgressiveRenderingEnabled(true) // 渐进式呈现：图像完全加载之前先显示由模糊到清晰的过程
                .setPostprocessor(blurRadius <= 0 && blurIterations <= 0 ? null : new IterativeBoxBlurPostProcessor(blurRadius, blurIterations)) // 模糊处理图片
                .setResizeOptions(resizeWidth <= 0 || resizeHeight <= 0 ? null : new ResizeOptions(resizeWidth, resizeHeight)) // 用于说明对图片进行缩放的配置对象
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
    }

    /**
     * Throws IllegalArgumentException when the resolver returns no cursor. Returns null unless the
     * query yields exactly one row. A missing DATA column makes getColumnIndexOrThrow throw, and
     * the finally block still closes the cursor.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            if (cursor.getCount() != 1 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Overwrites the file in place: a bounds-only decode, a target capped at width 1080, a
     * subsampled decode, then scaling and EXIF rotation, then a JPEG write at savedQuality.
     * Returns false for a missing file or a failed decode. Only FileNotFoundException is caught,
     * so other failures propagate after the finally block runs.
     */
    public static boolean compressImageFile(File file, int savedQuality) { // 压缩图片
        if (file == null || !file.exists()) {
            return false;
        }
        Bitmap bitmap = null;
        Bitmap dstBitmap = null;
        FileOutputStream fos = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int[] bounds = calculateBounds(options, 1080);
            options.inSampleSize = calculateInSampleSize(options, bounds[0], bounds[1]);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap != null) {
                int width = options.outWidth;
                int height = options.outHeight;
                // After the real decode, outWidth and outHeight hold the subsampled size, so these
                // factors bring it exactly to the bounds. Example: 4000x3000 gives bounds 1080x810
                // and sample 4, so the decode is 1000x750 and the factors are both 1.08.
                float scaleWidth = ((float) bounds[0]) / width;
                float scaleHeight = ((float) bounds[1]) / height;

                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                int orientation = getExifRotation(file.getAbsolutePath());
                // The rotation pivots on the bitmap center, and createBitmap sizes its output to
                // the transformed bounds, so 90 or 270 degrees swaps the final width and height.
                if (orientation > 0) {
                    matrix.postRotate(orientation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
                dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

                if (dstBitmap != null) {
                    // Opened without append, so the original file is truncated and replaced by the
                    // compressed output.
                    fos = new FileOutputStream(file, false);
                    dstBitmap.compress(Bitmap.CompressFormat.JPEG, savedQuality, fos);
                    return true;
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            // Both bitmaps are recycled on every path through the try, since only the file keeps
            // the result.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (dstBitmap != null) {
                dstBitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The download runs on a ThreadPoolUtil worker through fetchBitmap. The callback runs on that
     * same worker, so the MediaStore insert and the toasts happen there too. A null context
     * returns with no toast at all. The toasts differ for a null bitmap and for a failed save.
     */
    public static void saveToAlbum(final Context context, String imgUrl) {
        LogUtil.info(TAG, "saveToAlbum : " + imgUrl);
        ImageUtil.fetchBitmap(context, imgUrl, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap result) {
                if (result != null) {
                    String path = saveToMediaStore(context, result);
                    if (!TextUtils.isEmpty(path)) {
                        ToastUtil.show("图片已保存至" + path);
                    } else {
                        ToastUtil.show("图片保存失败");
                    }
                } else {
                    ToastUtil.show("图片下载失败");
                }
            }
        });
    }

    /**
     * The display name uses the current time to the second, so two saves in the same second share
     * a name. insertImage returns null on failure, and Uri.parse(null) then throws; the catch
     * turns that into a null result. The file path comes from getPathFromUri before the
     * asynchronous scan starts.
     */
    public static String saveToMediaStore(Context context, Bitmap bitmap) {
        String imageName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        ContentResolver cr = context.getContentResolver();
        try {
            String path = MediaStore.Images.Media.insertImage(cr, bitmap, imageName, "");
            Uri imgUri = Uri.parse(path);
            final String imgUrl = getPathFromUri(context, imgUri);
            // The static scanner is overwritten on every save, and both callbacks act on the
            // connection created for this save.
            final MediaScannerConnection[] conn = new MediaScannerConnection[1];
            // A one-element array lets the anonymous client refer to the connection it is being
            // passed to, which a plain local variable could not do before assignment.
            scanner = conn[0] = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    conn[0].scanFile(imgUrl, "image/jpeg");
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    conn[0].disconnect();
                }
            });
            scanner.connect();
            return imgUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ScriptIntrinsicBlur accepts radii greater than 0 and at most 25; other values throw. The
     * input bitmap is left unchanged and a new ARGB_8888 bitmap of the same size is returned.
     * rs.destroy releases the RenderScript context after the result is copied out.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(BaseApplication.appContext);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, output);

        blur.setRadius(radius);
        blur.setInput(allIn);
        blur.forEach(allOut);

        allOut.copyTo(output);
        rs.destroy();
        return output;
    }

    public static Bitmap circleCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        int borderRadius;
        float clipLeft = 0f;
        float clipRight = 0f;
        float clipTop = 0f;
        float clipBottom = 0f;
        int bitmapWidth = width;
        int bitmapHeight = height;
        float clipWidth = 0;
        float clipHeight = 0;

        // A tall image takes the square at the top, width by width, with no vertical centering. A
        // wide image takes the horizontally centered height by height slice. Example: 300x200
        // gives clipLeft 50, source rect (50,0,250,200) and a 200x200 output with radius 100.
        if (width <= height) {
            borderRadius = width / 2;
            clipLeft = 0;
            clipRight = width;
            clipWidth = clipRight - clipLeft;
            bitmapHeight = bitmapWidth;
            clipHeight = clipWidth;
            clipTop = 0;
            clipBottom = clipHeight;
        } else {
            borderRadius = height / 2;
            clipLeft = (width - height) / 2;
            clipRight = width - clipLeft;
            clipWidth = height;
            bitmapWidth = height;
            bitmapHeight = bitmapWidth;
            clipHeight = clipWidth;
            clipTop = 0;
            clipBottom = clipHeight;
        }
        Bitmap dstBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) clipLeft, (int) clipTop, (int) clipRight, (int) clipBottom);
        final Rect dst = new Rect(0, 0, (int) clipWidth, (int) clipHeight);
        final RectF dstf = new RectF(dst);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A round rect whose radius is half the side is a full circle, and it marks the area to
        // keep.
        canvas.drawRoundRect(dstf, borderRadius, borderRadius, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn; everything outside
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return dstBitmap;
    }

    /**
     * A radius of zero or below returns the same instance. Otherwise a new ARGB_8888 bitmap is
     * returned with the corners outside the rounded rect made transparent. The input is never
     * recycled here.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int cornerRadius) {
        if (bitmap == null) {
            return null;
        }
        if (cornerRadius <= 0) {
            return bitmap;
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        final RectF rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        // 参数二三是x轴和y轴的圆角半径，paint为画笔
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Performs a blocking network request, so it belongs off the main thread. An IOException
     * returns the fallback {1, 1}. A response that cannot be decoded returns the -1 values that
     * BitmapFactory leaves in the options.
     */
    public static int[] getRemoteImageSize(String path) {
        InputStream is = null;
        int[] size = new int[]{1, 1};
        try {
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            is = connection.getInputStream();
            size = decodeBounds(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Reads only as much as needed for the header and does not reset or close the stream. On
     * decode failure both values are -1.
     */
    public static int[] decodeBounds(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Returns null only when getFilesDir returns null; the file itself need not exist.
     */
    public static File getFileInFilesDir(Context context, String fileName) {
        File dir = context.getFilesDir();
        if (dir != null) {
            return new File(dir, fileName);
        } else {
            return null;
        }
    }

    /**
     * Decodes at full size on the calling thread, using the application context's resources.
     */
    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(BaseApplication.appContext.getResources(), resId, null);
    }

    /**
     * 保存生成的图片到应用内部文件目录
     */
    public static File saveBitmapToFiles(Context context, String name, Bitmap bm) {
        // PNG is lossless, so the quality value 80 is ignored. An existing file with the same name
        // is overwritten. Returns null when the directory is unavailable or writing fails.
        File scrapPhotoFile = getFileInFilesDir(context, name);
        if (scrapPhotoFile != null) {
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(scrapPhotoFile));
                bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
                bos.flush();
                bos.close();
                LogUtil.info(TAG, "savePic:" + name);
                return scrapPhotoFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存生成的临时图片
     */
    public static File saveTempFile(String name, Bitmap bm) {
        // Writes JPEG files under a fixed temp subfolder of the external files directory, creating
        // it when needed. Any failure returns null, including a null external directory or a
        // failed mkdirs. Errors other than IOException are also reported through AnalyticsHelper.
        try {
            String tempPath = MiscUtils.getExternalFilesDirectory().getPath() + "/qk/image/temp/";
            File dir = new File(tempPath);
            if (!dir.exists()) {// 目录不存在则创建
                if (!dir.mkdirs()) {
                    return null;
                }
            }
            File scrapPhotoFile = new File(dir, name);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(scrapPhotoFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                return scrapPhotoFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent(TAG, "saveTempFile e:" + e.toString());
        }
        return null;
    }

    /**
     * 读取之前保存的内部图片
     */
    public static Bitmap getSavedBitmap(Context context, String name) {
        // Decodes at full size with no sampling. Returns null when the file is missing or cannot
        // be decoded.
        File dir = context.getFilesDir();
        if (dir != null) {
            File myImage = new File(dir, name);
            if (myImage.exists()) {
                LogUtil.info(TAG, "getPic:" + name);
                return BitmapFactory.decodeFile(myImage.getPath());
            }
        }
        return null;
    }

    /**
     * Missing files are ignored, the result of delete is not checked, and any exception is only
     * printed.
     */
    public static void deleteFile(Context context, String name) {
        try {
            File dir = context.getFilesDir();
            if (dir != null) {
                File myImage = new File(dir, name);
                if (myImage.exists()) {
                    myImage.delete();
                    LogUtil.info(TAG, "deleteImage:" + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将输入流写入指定文件
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Copies one byte at a time through 8 KB buffers. The finally block closes both streams,
        // including the caller's inputStream through its wrapper. After an IOException the
        // partially written file stays on disk.
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(inputStream, 8192);
            out = new BufferedOutputStream(new FileOutputStream(file), 8192);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty input returns null. Bitmaps with a non-positive width or height are also treated as
     * missing. Any exception from the fetch or the resize becomes null.
     */
    public static Bitmap getBitmap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.info(TAG, "getBitmap: url is empty");
            return null;
        }
        try {
            Bitmap bmp = null;
            Bitmap bitmap = BitmapFetcher.fetch(filePath);
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                bmp = limitBitmapSize(bitmap);
            }
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 限制图片的大小：压缩到2400（像素单位）以内
    public static Bitmap limitBitmapSize(Bitmap bitmap) {
        // Scales by the longer side so both sides end within 2400 and the aspect ratio is kept.
        // Example: 4800x3000 gives scale 0.5 and 2400x1500; a square uses the width branch with
        // the same result. The input is returned unchanged when already within limits and is never
        // recycled.
        float maxWidth = 2400f;
        float maxHeight = 2400f;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if ((float) bitmapWidth <= maxWidth && (float) bitmapHeight <= maxHeight) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        float toScale = bitmapWidth < bitmapHeight ? maxHeight / (float) bitmapHeight : maxWidth / (float) bitmapWidth;
        matrix.postScale(toScale, toScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * Non-forced variant: a bitmap already within both limits is returned unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        return scaleBitmap(bitmap, width, height, false);
    }

    // 缩放到指定宽高；force 为 false 时，图片未超出指定宽高则原样返回
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height, boolean force) {
        // The x and y factors are independent, so the aspect ratio changes unless the target has
        // the source's ratio. Example: 1000x500 to 200x200 gives factors 0.2 and 0.4 and a 200x200
        // result. With force set, a smaller bitmap is also scaled up.
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        if (!force && bitmapWidth <= width && bitmapHeight <= height) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(width / bitmapWidth, height / bitmapHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
    }

    public static String toFileUri(String path) {
        return "file://" + path;
    }

    public static String toResourceUri(View imageView, int resId) {
        // Fresco's resource scheme takes the package name from the view's context plus the numeric
        // id.
        return "res://" + imageView.getContext().getPackageName() + "/" + resId;
    }

    public static void initFresco(Context context) {
        // Must run before any helper calls Fresco.newDraweeControllerBuilder, because that needs
        // an initialized Fresco. Enabling downsampling lets the ResizeOptions from
        // buildImageRequest shrink images during decode.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setDownsampleEnabled(true)
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                .build();
        Fresco.initialize(context, config);
    }

    /**
     * Only an AnimationDrawable is started; any other drawable, a null drawable or a null view
     * does nothing.
     */
    public static void startAnimation(ImageView imageView) {
        try {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable animDrawable = (AnimationDrawable) drawable;
                    animDrawable.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors startAnimation: only an AnimationDrawable is stopped.
     */
    public static void stopAnimation(ImageView imageView) {
        try {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable animDrawable = (AnimationDrawable) drawable;
                    animDrawable.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generation is asynchronous. onColor is called at most once, with the first swatch found in
     * the order muted, vibrant, light vibrant, dark vibrant, light muted, dark muted. A color of
     * exactly 0 counts as missing, and no callback is made when all six are 0.
     */
    public static void extractPaletteColor(Bitmap bitmap, final ColorCallback callback) { // 分析图片获得主色调
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int defaultColor = 0;

                int darkMutedColor = palette.getDarkMutedColor(defaultColor);
                int lightMutedColor = palette.getLightMutedColor(defaultColor);

                int darkVibrantColor = palette.getDarkVibrantColor(defaultColor);
                int lightVibrantColor = palette.getLightVibrantColor(defaultColor);

                int mutedColor = palette.getMutedColor(defaultColor);
                int vibrantColor = palette.getVibrantColor(defaultColor);
                // 优先级 Muted（柔和的）> Vibrant（鲜明的）> LightVibrant（亮和鲜明的）> DarkVibrant（暗和鲜明的）> LightMuted（亮没有饱和度的）> DarkMuted（暗并且没有饱和度的）
                if (mutedColor != defaultColor) {
                    callback.onColor(mutedColor);
                } else if (vibrantColor != defaultColor) {
                    callback.onColor(vibrantColor);
                } else if (lightVibrantColor != defaultColor) {
                    callback.onColor(lightVibrantColor);
                } else if (darkVibrantColor != defaultColor) {
                    callback.onColor(darkVibrantColor);
                } else if (lightMutedColor != defaultColor) {
                    callback.onColor(lightMutedColor);
                } else if (darkMutedColor != defaultColor) {
                    callback.onColor(darkMutedColor);
                }
            }
        });
    }

    /**
     * Receives the chosen swatch color as an ARGB int.
     */
    public interface ColorCallback {
        void onColor(int color);
    }
}
