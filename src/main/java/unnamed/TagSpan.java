/*
 * Replaces its span with a fixed-height tag: either text drawn in a rounded box, or a single
 * bitmap. The constructor measures the width and builds the paints. getSize reserves that width in
 * the line, and draw centres the box vertically on the line's font metrics. For empty text the
 * constructor stops early, so draw does nothing and getSize returns 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class TagSpan extends ReplacementSpan {
    public String text;
    public float textWidth;
    public Context context;
    public int textColor;
    public int bgColor;
    public float strokeWidth;
    public float boxHeight;
    public float cornerRadius;
    public float textSize;
    public float horizontalPadding;
    public float extraWidth;
    public Paint fillPaint;
    public Paint textPaint;
    public boolean useBitmap;
    public Bitmap bitmap;

    public TagSpan(Context ctx, boolean useBitmap, String text,
                   int bgColor,
                   int textColor,
                   int cornerRadius,
                   int horizontalPadding,
                   int extraWidth,
                   float strokeWidth,
                   float textSize) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        this.context = ctx;
        this.useBitmap = useBitmap;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.cornerRadius = cornerRadius;
        this.horizontalPadding = horizontalPadding;
        this.extraWidth = extraWidth;
        this.strokeWidth = strokeWidth;
        this.textSize = textSize;
        this.text = text;
        // box height must be known first: single-character tags use it as their width
        this.boxHeight = ScreenUtil.dp2px(16F);
        this.textWidth = measureWidth(text);

        initPaints();
    }

    public final float measureWidth(String text) {
        // Longer text uses its bounds plus padding on both sides. For example, 40px bounds with
        // 6px padding give 52. A single character uses boxHeight, which makes the box square.
        if (text.length() > 1) {
            Rect bounds = new Rect();
            Paint p = new Paint();
            p.setTextSize(textSize);
            p.getTextBounds(text, 0, text.length(), bounds);
            return bounds.width() + horizontalPadding * 2.0f;
        }

        return boxHeight;
    }

    public final void initPaints() {
        fillPaint = new Paint();
        textPaint = new TextPaint();
        if (!useBitmap) {
            fillPaint.setColor(bgColor);
            // A positive stroke width draws only the outline. Zero or less fills the box.
            if (strokeWidth > 0.0f) {
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(strokeWidth);
            } else {
                fillPaint.setStyle(Paint.Style.FILL);
            }
            fillPaint.setAntiAlias(true);

            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
        } else {
            // drawable resource id
            bitmap = BitmapFactory.decodeResource(context.getResources(), 2131231503);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (TextUtils.isEmpty(this.text)) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This centres the box on the text band from ascent to descent. For example, ascent -30,
        // descent 8 and boxHeight 16 give y + 11 - 30, so the box spans y-19 to y-3 and its centre
        // is y-11, the same as the band's centre.
        float boxTop = y + ((fontMetrics.descent - fontMetrics.ascent - boxHeight) / 2f) + fontMetrics.ascent;
        // The left edge is moved right by the stroke width so the outline is not drawn to the left
        // of x.
        RectF box = new RectF(x + strokeWidth, boxTop,
                textWidth + x + strokeWidth, boxTop + boxHeight);

        if (useBitmap) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, box.left, box.top, fillPaint);
            }
        } else {
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, fillPaint);

            Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
            float textH = textFontMetrics.bottom - textFontMetrics.top;
            // This centres textPaint's top-to-bottom height inside the box. Because the paint is
            // centre-aligned, the x passed to drawText is the box's horizontal middle.
            float textBaseLine = boxTop + (boxHeight - textH) / 2.0f - textFontMetrics.top;
            canvas.drawText(this.text, x + (textWidth / 2.0f) + strokeWidth, textBaseLine, textPaint);

        }
    }



    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The result is the box width plus the extra gap and the stroke on both sides. For
        // example, 52 + 4 + 1 * 2 gives 58. fm is left unchanged, so the line height is not
        // affected.
        return (int) (textWidth + extraWidth + strokeWidth * 2.0f);
    }

}
