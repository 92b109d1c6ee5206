/*
 * Clips the drawn children to the shape of a mask image. The children are drawn into an offscreen
 * layer. The mask, scaled to screen width, is then drawn over them with DST_IN, so children stay
 * visible only where the mask is opaque.
 */
package com.qk.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qk.live.R;

import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class BoxDialogHeadView extends LinearLayout {

    public BoxDialogHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();

        // The layer is screen-wide and 36dp tall; anything the children draw below that height is
        // dropped.
        canvas.saveLayer(0f, 0f, ScreenUtil.screenWidth, ScreenUtil.dp2px(36.0F), paint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        paint.setAntiAlias(true);
        // DST_IN keeps the already-drawn child pixels scaled by the mask's alpha and discards the
        // mask's own color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //绘制遮罩层bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_dialog_box_head_xfermode);
        LogUtil.info("BoxDialogHeadView","devuser " + bitmap.getWidth() + " / " + bitmap.getHeight() + " / " + ScreenUtil.screenWidth);
        Matrix matrix = new Matrix();

        // A uniform scale keeps the mask's proportions; for example, a 360 px wide image on a 1080
        // px screen is drawn at 3x.
        float scale = (float) ScreenUtil.screenWidth / bitmap.getWidth();
        matrix.setScale(scale, scale);
        canvas.drawBitmap(bitmap, matrix, paint);
        paint.setXfermode(null);
        // Restoring composites the masked layer onto the real canvas.
        canvas.restore();
    }

    public BoxDialogHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
