/*
 * Shows a Fresco-loaded image drawn through a transform matrix that the attacher supplies.
 * setPhotoUri builds a controller that, once the final image has arrived, passes the image's pixel
 * size to the attacher. onDraw then applies the attacher's current matrix before the normal drawee
 * drawing. Tap and long-press listeners are handed on to the attacher rather than kept by the
 * view.
 */
package com.qk.lib.common.image.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import unnamed.OnViewDragListener;
import unnamed.OnViewTapListener;

/**
 * 可缩放的图片视图
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * Built in the constructor with this view, so it exists before any URI or listener is set.
     */
    public final Attacher attacher;

    public PhotoDraweeView(Context context) {
        super(context);
        attacher = new Attacher(this);
    }

    public void setPhotoUri(Uri uri) {
        // Passing the current controller as the old one lets Fresco reuse it rather than build a
        // fresh controller on every call.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // With no image info there is no size to give, so the attacher keeps
                        // whatever size it had before.
                        if (imageInfo != null) {
                            attacher.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build());
    }

    public void setOnPhotoTapListener(OnViewDragListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    /**
     * The attacher takes all touches, so it reports the long press.
     */
    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener listener) {
        attacher.setOnLongClickListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore around the concat keep the matrix from affecting later drawing on
        // the same canvas.
        int saveCount = canvas.save();
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
