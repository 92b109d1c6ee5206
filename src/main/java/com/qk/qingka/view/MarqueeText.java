/*
 * A TextView that always reports itself focused and ignores window focus changes, so a marquee set
 * on it keeps scrolling without real focus.
 */
package com.qk.qingka.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeText extends AppCompatTextView {
    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onWindowFocusChanged(boolean focused) {
        //忽略窗口焦点变化,让跑马灯一直滚动
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
