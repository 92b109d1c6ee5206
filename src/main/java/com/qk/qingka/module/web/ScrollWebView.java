/*
 * WebView subclass that passes every scroll change, after the base class has handled it, to at
 * most one listener held in scrollListener. Setting a listener replaces the previous one, and
 * setting null stops the forwarding.
 */
package com.qk.qingka.module.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebView extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // The field is read once into a local, so the null check and the call use the same
        // reference even if the field is reassigned in between.
        OnScrollChangedListener listener = scrollListener;
        if (listener != null) {
            // Exceptions thrown by the listener are caught and printed, so they never escape the
            // WebView's scroll callback.
            try {
                listener.onScrollChanged(left, top, oldLeft, oldTop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public OnScrollChangedListener scrollListener;

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }
}
