/*
 * Draws a loading indicator of eight rounded bars, spaced 45 degrees apart around the center. Each
 * bar is scaled and faded by the per-index values in the parent's scales and alphas arrays.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectSpinner extends CircleIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float w = getWidth() / 10;
        float radius = 5;
        for (int i = 0; i < 8; i++) {
            canvas.save();
            Point2 point = getCirclePoint(getWidth(), getHeight(), getWidth() / 2.5f - w, i * (Math.PI * 2 / 8));
            canvas.translate(point.x, point.y);
            canvas.scale(scales[i], scales[i]);
            canvas.rotate(i * 45);
            paint.setAlpha(alphas[i]);
            canvas.drawRoundRect(new RectF(-w, -w / 1.5f, w * 1.5f, w / 1.5f), radius, radius, paint);
            canvas.restore();
        }

    }
}
