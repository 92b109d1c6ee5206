/*
 * Handles tap gestures on a zoomable Drawee image by forwarding them to an Attacher, which holds
 * the scale limits, the display rectangle and the tap listeners. A double tap steps the zoom from
 * minimum to medium to maximum and back to minimum, centred on the tap point. A confirmed single
 * tap inside the photo reports a position relative to the photo; otherwise it falls back to the
 * view tap listener.
 */
package unnamed;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.qk.lib.common.image.photoview.Attacher;

/**
 * 双击缩放及单击回调处理
 */
public class PhotoViewGestureListener implements GestureDetector.OnDoubleTapListener {
    public Attacher attacher;

    public PhotoViewGestureListener(Attacher attacher) {
        setAttacher(attacher);
    }

    public void setAttacher(Attacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) return false;
        // Any exception from the scaling calls is swallowed, and the tap still counts as consumed.
        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            // With medium 1.75 and maximum 3, a scale of 1 goes to 1.75, a scale of 2 goes to 3,
            // and a scale of 3 returns to the minimum.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (Exception e) {
            // 忽略缩放过程中的异常
        }
        return true;
    }

    // event when double tap occurs, breaking down to down and up events
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null) return false;
        DraweeView<GenericDraweeHierarchy> draweeView = attacher.getDraweeView();
        if (null == draweeView) return false;
        // Check to see if the user tapped on the photo
        if (attacher.getOnPhotoTapListener() != null) {
            RectF bounds = attacher.getDisplayRect();
            if (null != bounds) {
                float x = e.getX(), y = e.getY();
                // Check to see if the user still tapped on the photo
                if (bounds.contains(x, y)) {
                    // The result is a fraction of the displayed image: a tap at x 150 on bounds
                    // running from 100 to 300 gives (150 - 100) / 200 = 0.25.
                    float xResult = (x - bounds.left) / bounds.width();
                    float yResult = (y - bounds.top) / bounds.height();
                    attacher.getOnPhotoTapListener().onDrag(draweeView, xResult, yResult);
                    return true;
                }
            }
        }
        // This is reached when no photo listener is set, when the bounds are null, or when the tap
        // falls outside them.
        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(draweeView, e.getX(), e.getY());
            return true;
        } else {
            return false;
        }
    }

}
