/*
 * Shows either an SVGA animation or a still image from one URL, using two stacked full-size
 * children of which at most one is visible. loadImage asks SvgaLoader whether the URL is SVGA and
 * records it in url. For SVGA it starts an async load whose callback builds the drawable and plays
 * it; otherwise it hands the URL to Fresco through ImageUtil. clear and an empty URL both reset
 * url and hide both children.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.SvgaLoader;

/**
 * @Description SVGA fresco view
 */
public class SVGAFrescoView extends RelativeLayout {
    /**
     * One callback instance serves every SVGA load. On success the entity is wrapped in a drawable
     * and played at once.
     */
    public SvgaLoader.SvgaLoadCallback callback = new SvgaLoader.SvgaLoadCallback() {
        @Override
        public void onComplete(SVGAVideoEntity videoEntity) {
            drawable = new SVGADrawable(videoEntity);
            startAnimation();
        }

        @Override
        public void onError() {
            // Forgetting the URL on failure means a later reloadImage with the same URL is not
            // treated as a repeat.
            url = "";
        }

        @Override
        public void onFinish() {
        }
    };
    public String url;
    public SVGADrawable drawable;
    public SimpleDraweeView imageView;
    public SVGAImageView svgaImageView;

    public SVGAFrescoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SVGAFrescoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void clear() {
        LogUtil.info("SvgaUtil", "clearImage");
        url = "";
        SvgaLoader.clearAnimation(svgaImageView);
        ImageUtil.clearImage(imageView);
        hideViews();
    }

    public final void initViews(Context context) {
        // Both children fill the layout. svgaImageView is added second, so it is stacked above the
        // image view.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = new SimpleDraweeView(context);
        imageView.setVisibility(GONE);
        svgaImageView = new SVGAImageView(context);
        svgaImageView.setVisibility(GONE);
        addView(imageView, params);
        addView(svgaImageView, params);
    }

    /**
     * load image
     *
     * @param url       url
     * @param scaleType
     */
    public synchronized void loadImage(String url, ImageView.ScaleType scaleType) {
        // A null or empty URL hides both children and stores an empty string, not the null.
        if (TextUtils.isEmpty(url)) {
            this.url = "";
            hideViews();
            return;
        }
        this.url = url;
        if (SvgaLoader.isSvgaUrl(url)) {
            svgaImageView.setScaleType(scaleType);
            showSvga();
            LogUtil.info("SvgaUtil", "svga");
            SvgaLoader.loadSvgaWithCallback(svgaImageView, url, true, -1, callback);
        } else {
            showImage();
            ImageUtil.loadWithScaleType(imageView, url, ImageUtil.toFrescoScaleType(scaleType));
        }
    }

    public synchronized void reloadImage(String url, ImageView.ScaleType scaleType) {
        // If the URL is the same SVGA URL as the current one, the running animation is cleared
        // before the same file is loaded and started again. Any other URL goes straight to
        // loadImage.
        if (SvgaLoader.isSvgaUrl(url) && url.equals(this.url)) {
            LogUtil.info("SvgaUtil", "startAnim again");
            SvgaLoader.clearAnimation(svgaImageView);
        }
        loadImage(url, scaleType);
    }

    public final void hideViews() {
        svgaImageView.setVisibility(GONE);
        imageView.setVisibility(GONE);
    }

    public final void showImage() {
        svgaImageView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
    }

    public final void showSvga() {
        imageView.setVisibility(GONE);
        svgaImageView.setVisibility(VISIBLE);
    }

    public final void startAnimation() {
        // This does nothing until an SVGA load has completed at least once.
        if (drawable != null) {
            svgaImageView.setImageDrawable(drawable);
            svgaImageView.startAnimation();
            LogUtil.info("SvgaUtil", "startAnim OK");
        }
    }
}
