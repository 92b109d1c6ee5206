// Stand-in for the SVGAPlayer library's SVGAImageView (com.opensource.svgaplayer), which no
// registry serves. A plain ImageView: the SVGA renderer can't be had, so nothing animates.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public int loops;
    public boolean clearsAfterDetached = true;
    public SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * Plays nothing in this stub, unlike SVGAPlayer, where it starts the view's SVGADrawable; the
     * callback is never called.
     */
    public void startAnimation() {
    }

    public void pauseAnimation() {
    }

    public void stopAnimation() {
    }

    public void stopAnimation(boolean clear) {
    }
}
