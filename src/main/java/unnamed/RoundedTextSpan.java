/*
 * Span that draws its text over a rounded rectangle in its own colours, widening the span by
 * padding that is split across both sides of the text.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedTextSpan extends ReplacementSpan {

    public int backgroundColor;
    public int textColor;
    public int radius;
    public int padding;

    public RoundedTextSpan(int backgroundColor, int textColor, int radius, int padding) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
        this.padding = padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        int color = paint.getColor();

        paint.setColor(backgroundColor);
        // Box width is the measured text width truncated to int, plus padding. For example, 40.7
        // px of text with padding 10 gives a box 50 px wide starting at x.
        RectF rect = new RectF(x, top, (int) paint.measureText(text, start, end) + padding + x, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setColor(textColor);
        // Text starts padding/2 in, using integer division, so padding 5 gives 2. It is drawn 2 dp
        // above the baseline.
        canvas.drawText(text, start, end, x + padding / 2, y - ScreenUtil.dp2px(2.0F), paint);

        // Restores the caller's paint colour, so text drawn after this span is unaffected.
        paint.setColor(color);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Must match the width used in draw, so that layout reserves room for the padded box. fm
        // is left unchanged.
        return (int) paint.measureText(text, start, end) + padding;
    }
}
