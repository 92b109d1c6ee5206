/*
 * A seek bar that draws an elapsed/total duration label over its track, placed so that it follows
 * the thumb as progress changes. The constructor reads the label's text size and color from styled
 * attributes and then builds the paint. It also installs one internal platform listener that
 * forwards each callback to the OnProgressChangeListener field whenever that field is set. Callers
 * register through the overload that takes OnProgressChangeListener, which only swaps the field,
 * so the listener can be set, replaced or cleared at any time. onDraw rebuilds the label text and
 * its position on every draw.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.qk.lib.common.R;

import unnamed.ScreenUtil;
import unnamed.TimeFormatter;

public class TextThumbSeekBar extends AppCompatSeekBar {

    public Rect textBounds = new Rect();
    /**
     * Assumed thumb width in pixels, fixed at 78dp rather than read from the drawable; onDraw uses
     * it only to center the label over the thumb.
     */
    public int thumbWidth = ScreenUtil.dp2px(78);  //thumb图标的宽度
    public Paint textPaint = new Paint();
    public int thumbTextColor = Color.parseColor("#ffffff");
    public int thumbTextSize;


    public OnProgressChangeListener listener;

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SeekBarView);
        // The fallback of 26 is taken as raw pixels, not dp, when the attribute is absent.
        thumbTextSize = array.getDimensionPixelOffset(R.styleable.SeekBarView_thumbTextSize, 26);
        thumbTextColor = array.getColor(R.styleable.SeekBarView_thumbTextColor, thumbTextColor);
        // Must run after both attributes are read, because initPaint copies them into the paint.
        initPaint();
    }

    public final void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(thumbTextColor);
        textPaint.setTextSize(thumbTextSize);

        // Registered once here; each callback checks the field at call time, so a null listener
        // just drops the event.
        this.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null)
                    listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //进度文本值
        String status = TimeFormatter.formatDuration(getProgress()) + "/" + TimeFormatter.formatDuration(getMax());
        textPaint.getTextBounds(status, 0, status.length(), textBounds);
        // The getMax() > 0 guard avoids a division by zero; with max 0 the ratio is 0 and the
        // label sits at the left.
        float progressRatio = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        // 文本相对进度位置的偏移，使文本跟随thumb居中
        float thumbLeft = (thumbWidth - textBounds.width()) / 2 - thumbWidth * progressRatio;
        // With thumbWidth 234px, a 120px-wide label and ratio 0.5, the shift is (234-120)/2 - 117
        // = -60 (integer halving), so x = width*0.5 - 60. The baseline is the vertical center plus
        // half the text height, which roughly centers the text vertically.
        canvas.drawText(status, getWidth() * progressRatio + thumbLeft, getHeight() / 2f + textBounds.height() / 2f, textPaint);
    }

    public static OnProgressChangeListener getListener(TextThumbSeekBar item) {
        // Returns whatever listener was last stored, possibly null.
        return item.listener;
    }

    public void setOnSeekBarChangeListener(OnProgressChangeListener listener) {
        // Stores the listener without replacing the internal forwarder; the platform overload
        // taking SeekBar.OnSeekBarChangeListener would replace that forwarder instead.
        this.listener = listener;
    }

    public interface OnProgressChangeListener {

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
