/*
 * Provides a TypefaceSpan subclass that measures and draws text with its own Typeface. Where the
 * paint's previous typeface had bold or italic that the new typeface lacks, it simulates that
 * style on the paint.
 */
package com.qk.qingka.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class SpanUtils {

    private static final String LINE_SEPARATOR     = System.getProperty("line.separator");

    @SuppressLint("ParcelCreator")
    class CustomTypefaceSpan extends TypefaceSpan {
        private Typeface newType;

        protected CustomTypefaceSpan() {
            // A null family is passed to the base class. Both update methods are overridden, so
            // they apply newType through applyTypeface rather than any family name.
            super((String) null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, newType);
        }

        /**
         * Apply the specified typeface.
         *
         * @param paint paint
         * @param tf    typeface
         */
        private void applyTypeface(final Paint paint, final Typeface tf) {
            // A null typeface leaves the paint untouched.
            if (tf == null) {
                return;
            }
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = Typeface.NORMAL;
            } else {
                oldStyle = old.getStyle();
            }
            // These are the style bits the old typeface had but the new one lacks. For example, an
            // old BOLD_ITALIC (3) with a new ITALIC (2) gives 3 & ~2 = 1, which is BOLD, so only
            // bold is faked.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs to stand in for a missing italic.
                paint.setTextSkewX(-0.25f);
            }
            paint.getShader();
            paint.setTypeface(tf);
        }
    }
}
