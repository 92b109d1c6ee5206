/*
 * A VideoView whose measured height is always 2.2 times its default width, whatever the height
 * spec says; a width of 500 px, for example, measures as 500 × 1100. The key and prepared-listener
 * overrides only delegate to the superclass.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取到默认的长和宽
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        int l = height * 10;
        int m = width == 0 ? 0 : l / width;
        // 设置控件长和宽
        setMeasuredDimension(width, (int) (width * (double) 2.2f));
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
