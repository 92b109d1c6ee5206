/*
 * Loads SVGA animations into SVGAImageView instances and builds dynamic image entities from
 * snapshots of views. loadSvga and loadSvgaWithCallback both route to loadSvgaInternal, which
 * decodes a cached stream from SvgaResourceManager when one exists and otherwise decodes from the
 * URL through SVGAParser. Two view tags coordinate overlapping loads: tag_url_next holds the
 * latest requested URL, so a completion for an older request is ignored, and tag_url_cur holds
 * what is playing, so a repeat request can be skipped. clearAnimation empties both tags, and every
 * failure path empties tag_url_cur.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.R;

import java.io.InputStream;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaLoader {
    /**
     * Log tag for all messages from this class; the anonymous callbacks read it through getTag.
     */
    public static final String TAG = "g90";


    public static String getTag() {
        return TAG;
    }

    /**
     * onComplete receives the decoded entity after it has been applied, and started too when
     * playing. onError follows a parse or setup failure. onFinish fires only when the view's loop
     * count was above zero at completion and playback then ends.
     */
    public interface SvgaLoadCallback {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();

        void onFinish();
    }

    /**
     * Uses integer arithmetic: width is maxViewWidth times dynamicAreaWidth over maxViewHeight,
     * and height keeps the area's aspect ratio. For 750, 1334, 200 and 100, width is 150000 / 1334
     * = 112 and height is 100 * 112 / 200 = 56. A zero maxViewHeight or dynamicAreaWidth throws
     * ArithmeticException.
     */
    public static void adaptDynamicSize(View view, int maxViewWidth, int maxViewHeight, int dynamicAreaWidth, int dynamicAreaHeight) {
        int adjWidth = maxViewWidth * dynamicAreaWidth / maxViewHeight;
        int adjHeight = dynamicAreaHeight * adjWidth / dynamicAreaWidth;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params is left unchanged and only logged; existing params are
        // edited in place.
        if (params == null) {
            LogUtil.debugLogging(TAG, "adapterDynamicItemWH ViewGroup.LayoutParams == null");
        } else {
            params.width = adjWidth;
            params.height = adjHeight;
        }
    }

    /**
     * Returns a non-null entity even when nothing was added. The image is registered only when a
     * non-null view snapshots successfully, under the key "name" if dynamicName is empty.
     */
    public static SVGADynamicEntity createDynamicEntity(View view, String dynamicName) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        if (view != null) {
            Bitmap dynamicBitmap = snapshotView(view);
            if (dynamicBitmap != null) {
                String name = TextUtils.isEmpty(dynamicName) ? "name" : dynamicName;
                dynamicEntity.setDynamicImage(dynamicBitmap, name);
            }
        }
        return dynamicEntity;
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its own desired size, lays it out at the
     * origin, then copies the drawing cache. Because createBitmap makes a copy, the pixels survive
     * the cache being disabled again. Any exception, such as createBitmap receiving a null cache,
     * returns null.
     */
    public static Bitmap snapshotView(View view) {
        try {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isSvgaUrl(String url) {
        // Case-sensitive suffix test without a dot: "a.SVGA" fails, and any string ending in those
        // four letters passes.
        return url != null && url.endsWith("svga");
    }

    public static void loadSvga(SVGAImageView view, String svgaResource, boolean force, int loops) {
        // Decodes and plays the animation, with no callback.
        loadSvgaInternal(view, svgaResource, force, loops, true, null);
    }

    public static void loadSvgaWithCallback(SVGAImageView view, String svgaResource, boolean force, int loops, SvgaLoadCallback loadCallback) {
        // Decodes without playing: the entity goes to loadCallback, the view's drawable is left
        // alone, and tag_url_cur is not set.
        loadSvgaInternal(view, svgaResource, force, loops, false, loadCallback);
    }

    public static void loadSvgaInternal(
            final SVGAImageView view,
            final String svgaUrl,
            boolean force,
            final int loops,
            final boolean play,
            final SvgaLoadCallback loadCallback) {
        LogUtil.info(TAG, "load start " + svgaUrl);
        // A null view or empty URL returns before any tag changes and without notifying the
        // callback.
        if (view == null || TextUtils.isEmpty(svgaUrl)) {
            return;
        }
        try {
            Object svgaUrlTag = view.getTag(R.id.tag_url_cur);
            if (svgaUrlTag != null) {
                LogUtil.info(TAG, "load tag " + svgaUrlTag);
                // A repeat of the URL marked as playing is skipped only when the view's loop count
                // is 0 or less and the requested loops is negative. For view loops 0 and loops -1
                // the call returns; loops 1 reloads it.
                if (svgaUrlTag.equals(svgaUrl)) {
                    if (view.getLoops() > 0 || loops >= 0) {
                        LogUtil.info(TAG, "load same again");
                    } else {
                        LogUtil.info(TAG, "load same return");
                        return;
                    }
                }

                // force stops the current animation and clears both tags before the new request is
                // recorded. Without force, the old animation runs until onComplete stops it.
                if (force) {
                    clearAnimation(view);
                    LogUtil.info(TAG, "load stop cur " + svgaUrlTag);
                }
            }

            // Recorded before decoding starts, so onComplete can tell whether a newer load or
            // clearAnimation has replaced this request.
            view.setTag(R.id.tag_url_next, svgaUrl);
            LogUtil.info(TAG, "load next");
            SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    try {
                        LogUtil.info(getTag(), "load onComplete " + svgaUrl);
                        Object url = view.getTag(R.id.tag_url_next);
                        // A later load overwrites tag_url_next, and clearAnimation sets it to "".
                        // In either case a stale completion returns here without touching the view
                        // or calling the callback.
                        if (url == null || !url.equals(svgaUrl)) {
                            LogUtil.info(getTag(), "load onComplete change");
                            return;
                        }

                        // A loops value of 0 keeps the view's existing loop count; any other value
                        // overrides it.
                        if (loops != 0) {
                            LogUtil.info(getTag(), "load onComplete setLoops " + loops);
                            view.setLoops(loops);
                        }

                        // The finish listener is installed only for a positive loop count. It
                        // empties tag_url_cur so the same URL is no longer treated as playing and
                        // can be loaded again, then reports onFinish.
                        if (view.getLoops() > 0) {
                            view.setCallback(new SVGACallback() {
                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onFinished() {
                                    try {
                                        LogUtil.info(getTag(), "load onComplete onFinished");
                                        view.setTag(R.id.tag_url_cur, "");
                                        if (loadCallback != null) {
                                            loadCallback.onFinish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onRepeat() {
                                }

                                @Override
                                public void onStep(int i, double v) {
                                }
                            });
                        }

                        // Stops the previous animation before anything new is applied; this runs
                        // in the non-playing mode as well.
                        view.stopAnimation(false);
                        if (play) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            view.setImageDrawable(drawable);
                            view.startAnimation();
                            view.setVisibility(View.VISIBLE);
                            // This mark is what the same-URL check at the start of
                            // loadSvgaInternal compares against.
                            view.setTag(R.id.tag_url_cur, svgaUrl);
                            LogUtil.info(getTag(), "load onComplete play");
                        }

                        // The callback gets the entity in both modes; in the non-playing mode it
                        // is the caller's only access to the decoded animation.
                        if (loadCallback != null) {
                            LogUtil.info(getTag(), "load onComplete videoItem");
                            loadCallback.onComplete(videoItem);
                        }
                    } catch (Exception e) {
                        // A failure while applying the result empties tag_url_cur;
                        // loadCallback.onError is not called on this path.
                        e.printStackTrace();
                        LogUtil.debugLogging(getTag(), "load onComplete Exception" + e.getMessage());

                        try {
                            view.setTag(R.id.tag_url_cur, "");
                        } catch (Exception tagException) {
                            tagException.printStackTrace();
                        }
                    }

                }

                // Parser failures empty tag_url_cur and then notify the callback; tag_url_next
                // keeps its value.
                @Override
                public void onError() {
                    LogUtil.info(getTag(), "load onError " + svgaUrl);

                    try {
                        view.setTag(R.id.tag_url_cur, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debugLogging(getTag(), "load onError Exception" + e.getMessage());
                    }

                    if (loadCallback != null) {
                        loadCallback.onError();
                    }

                }
            };
            // A cached stream is preferred over the network. Each cached decode uses a key built
            // from its own URL.
            InputStream svgaCacheFileStream = SvgaResourceManager.openSvgaStream(svgaUrl);
            // A null stream means no cached copy, so decodeFromURL is used instead.
            if (svgaCacheFileStream != null) {
                LogUtil.info(TAG, "load svga from cache file");
                new SVGAParser(view.getContext()).decodeFromInputStream(svgaCacheFileStream, SvgaResourceManager.getResourceName(svgaUrl), parseCompletion, true, null, null);
            } else {
                LogUtil.info(TAG, "load svga from network");
                // new URL throws MalformedURLException for a string that is not a valid URL, such
                // as a bare file name, which is handled by the catch below.
                new SVGAParser(view.getContext()).decodeFromURL(new URL(svgaUrl), parseCompletion, null);
            }
        } catch (Exception e) {
            // Setup failures, such as a malformed URL or an exception from the cache lookup, empty
            // tag_url_cur and report onError.
            e.printStackTrace();
            LogUtil.debugLogging(TAG, "load Exception" + e.getMessage());

            try {
                view.setTag(R.id.tag_url_cur, "");
            } catch (Exception tagException) {
                tagException.printStackTrace();
            }

            if (loadCallback != null) {
                loadCallback.onError();
            }
        }

    }

    /**
     * Null-safe reset: stops playback and empties both tags. Any pending completion then fails the
     * tag_url_next check, and a later request for the same URL is no longer treated as already
     * playing.
     */
    public static void clearAnimation(SVGAImageView view) {
        if (view == null) {
            return;
        }
        view.stopAnimation();
        view.setTag(R.id.tag_url_cur, "");
        view.setTag(R.id.tag_url_next, "");
    }

    /**
     * Fixed list of remote .svga addresses; every entry ends in svga, so isSvgaUrl accepts each
     * one.
     */
    public static final String[] URLS = new String[]{

            "https://cdn-a.example/oss/img/config/gift/2022/01/11/9/8658259621469027802.svga",
            "https://cdn-a.example/oss/img/config/gift/2022/01/25/9/5388915659737348716.svga",
            "https://cdn-a.example/oss/img/config/gift/2022/01/11/9/4871639044297890938.svga",

            "https://cdn-b.example/oss/wdata/upload/2022/03/4/11/5501352647937941622.svga",

            "https://cdn-c.example/wdata/upload/2020/01/17/22/5761265787750267146.svga",
            "https://cdn-c.example/img/config/gift/2020/01/16/11/5807767191799511160.svga",
            "https://cdn-c.example/img/config/gift/2020/01/16/11/9095342697102381325.svga",
            "https://cdn-c.example/img/config/gift/2020/01/18/10/7300603748764491503.svga",
            "https://cdn-c.example/img/config/gift/2019/12/28/17/6290376090071014298.svga",
            "https://cdn-c.example/img/config/gift/2020/01/16/16/6829505516540876955.svga",
            "https://cdn-c.example/img/config/gift/2020/01/1/23/7336754908011400254.svga",
            "https://cdn-c.example/img/config/gift/2020/02/12/17/5135484022544110697.svga",
            "https://cdn-c.example/img/config/gift/2020/03/1/16/8569762860598199171.svga",
            "https://cdn-c.example/img/config/gift/2020/02/24/19/7403292792351330505.svga",
            "https://cdn-c.example/img/config/gift/2020/02/11/12/6666176882172420815.svga",
            "https://cdn-c.example/img/config/gift/2020/02/12/17/8261566879515351243.svga",
            "https://cdn-c.example/img/config/gift/2020/03/23/15/4675749233814595456.svga",
            "https://cdn-c.example/img/config/gift/2020/03/12/11/5925670361547794121.svga",
            "https://cdn-c.example/img/config/gift/2020/03/16/11/8014422254545998325.svga",
            "https://cdn-c.example/img/config/gift/2020/02/24/17/9116731011804953747.svga",
            "https://cdn-c.example/img/config/gift/2020/03/14/10/7249365091148186641.svga",
            "https://cdn-c.example/img/config/gift/2020/03/26/10/6298923479004458752.svga",
            "https://cdn-c.example/img/config/gift/2020/04/3/15/7458486819672829831.svga",
            "https://cdn-c.example/img/config/gift/2020/03/17/11/5019634867836017277.svga",
            "https://cdn-c.example/img/config/gift/2020/03/17/11/6832669831702229712.svga",
            "https://cdn-c.example/img/config/gift/2020/03/17/11/8854773225081462490.svga",
            "https://cdn-c.example/img/config/gift/2020/03/27/14/6100319723661479294.svga",
            "https://cdn-c.example/img/config/gift/2020/04/3/10/8922867434759443258.svga",
            "https://cdn-c.example/img/config/gift/2020/03/27/16/8679671898900498754.svga",
            "https://cdn-c.example/img/config/gift/2020/04/26/14/6693909821460267071.svga",
            "https://cdn-c.example/img/config/gift/2020/04/27/17/5781390190439031079.svga",
            "https://cdn-c.example/img/config/gift/2020/04/27/17/6071947441689037083.svga",
            "https://cdn-c.example/img/config/gift/2020/04/27/17/8047453420703747568.svga",
            "https://cdn-c.example/img/config/gift/2020/05/11/19/7789571224568429112.svga",
            "https://cdn-c.example/img/config/gift/2020/06/8/11/8674734594824824966.svga",
            "https://cdn-c.example/img/config/gift/2020/06/15/11/7774451322338065369.svga",
            "https://cdn-c.example/img/config/gift/2020/06/27/0/4719708582744495653.svga",
            "https://cdn-c.example/img/config/gift/2020/05/22/16/5824525831195990896.svga",
            "https://cdn-c.example/img/config/gift/2020/05/19/10/9108260027386166983.svga",
            "https://cdn-c.example/img/config/gift/2020/05/20/18/8728077482480629020.svga",
            "https://cdn-c.example/img/config/gift/2020/06/11/10/9154013747838786799.svga",
            "https://cdn-c.example/img/config/gift/2020/05/27/11/8257324481655804826.svga",
            "https://cdn-c.example/img/config/gift/2020/06/12/19/9135241068172131242.svga",
            "https://cdn-c.example/img/config/gift/2020/06/15/10/7729692351613848405.svga",
            "https://cdn-c.example/img/config/gift/2020/06/15/10/8446732979276114643.svga",
            "https://cdn-c.example/img/config/gift/2020/06/15/10/7566152971929188189.svga",
            "https://cdn-c.example/img/config/gift/2020/06/15/10/7293052072313726445.svga",
            "https://cdn-c.example/img/config/gift/2020/06/15/10/8788766137979757275.svga",
            "https://cdn-c.example/img/config/gift/2020/07/22/9/8880477576725915659.svga",
            "https://cdn-c.example/img/config/gift/2020/06/3/19/6953882974749099349.svga",
            "https://cdn-c.example/img/config/gift/2020/06/11/10/5562614619931459969.svga",
            "https://cdn-c.example/img/config/gift/2020/06/15/10/4739024279172538547.svga",
            "https://cdn-c.example/img/config/gift/2020/07/7/10/9053243811099295903.svga",
            "https://cdn-c.example/img/config/gift/2020/06/18/11/5574823551512619074.svga",
            "https://cdn-c.example/img/config/gift/2020/06/18/11/6404131175963745207.svga",
            "https://cdn-c.example/img/config/gift/2020/06/19/10/8697951853597373230.svga",

            "https://cdn-c.example/img/config/gift/2020/06/19/10/9036484372223746142.svga",

            "https://cdn-c.example/img/config/gift/2020/06/19/10/6704441673726533832.svga",

            "https://cdn-c.example/img/config/gift/2020/06/19/10/6936253391010331593.svga",

            "https://cdn-c.example/img/config/gift/2020/06/19/10/5215548283217314920.svga",

            "https://cdn-c.example/img/config/gift/2020/06/19/10/6907346665702190597.svga",

            "https://cdn-c.example/img/config/gift/2020/08/4/10/8138342966599163966.svga",

            "https://cdn-c.example/img/config/gift/2020/07/10/16/6790676715891576038.svga",
            "https://cdn-c.example/img/config/gift/2020/06/23/13/4669946294373141418.svga",
            "https://cdn-c.example/img/config/gift/2020/07/6/14/6869935789307396321.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/7287596310267019835.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/5212303939982317477.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/5113974051362315798.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/8570019605972410207.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/5011333263816904463.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/5002689959269152998.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/6184165257275598907.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/7215285176702625326.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/5547551984316390185.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/6559371222588038098.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/5509835676236735459.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/5513199682354076456.svga",
            "https://cdn-c.example/img/config/gift/2020/07/13/11/6589637823329932729.svga",
            "https://cdn-c.example/img/config/gift/2020/07/30/17/4879437804861498661.svga",
            "https://cdn-c.example/img/config/gift/2020/08/12/18/6271726488360025813.svga",
            "https://cdn-c.example/img/config/gift/2020/08/10/15/5660873798111505964.svga",
            "https://cdn-c.example/img/config/gift/2020/08/5/16/6364204649089616550.svga",
            "https://cdn-c.example/img/config/gift/2020/08/5/16/8727685121231553953.svga",
            "https://cdn-c.example/img/config/gift/2020/08/5/16/5804854831733462376.svga",
            "https://cdn-c.example/img/config/gift/2020/08/18/16/6807740138710018294.svga"
    };
}
