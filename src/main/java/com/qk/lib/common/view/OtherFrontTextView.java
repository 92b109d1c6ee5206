/*
 * Text view that applies one of three font files from assets, chosen by the front_style XML
 * attribute (default 0). Values other than 0, 1 and 2 leave the typeface from the theme and
 * attributes.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qk.lib.common.R;

/**
 * 使用assets中字体的文本控件
 */
public class OtherFrontTextView extends AppCompatTextView {
    public int frontStyle;

    public OtherFrontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void applyFrontStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OtherFrontTextView);
        // Each view instance loads its font file anew; nothing here caches the Typeface.
        frontStyle = a.getInteger(R.styleable.OtherFrontTextView_front_style, 0);
        switch (frontStyle) {
            case 0:
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Haettenschweiler.TTF"));
                break;
            case 1:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DINPro-Bold.otf"));
                break;
            case 2:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DINAlternate-Bold.ttf"));
                break;
        }
        a.recycle();
    }

    public OtherFrontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs in the constructor, so the font is set before the first layout.
        applyFrontStyle(context, attrs);
    }


}
