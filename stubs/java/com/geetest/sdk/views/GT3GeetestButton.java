// Stand-in for the Geetest captcha SDK's button (com.geetest.sdk.views), which no registry serves.
// The captcha service can't be had: the button shows nothing and a click starts no check, so the
// captcha never passes by itself.
package com.geetest.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GT3GeetestButton extends LinearLayout {
    public GT3GeetestButton(Context context) {
        super(context);
    }

    public GT3GeetestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GT3GeetestButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Takes the app's captcha controller (unnamed.GeetestController); a click starts no check, so it
    // is not kept.
    public void setGeetestUtils(Object geetestUtils) {
    }
}
