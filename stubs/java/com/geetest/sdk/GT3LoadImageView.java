// Stand-in for the Geetest captcha SDK's loading image (com.geetest.sdk), which no registry
// serves: a plain image view.
package com.geetest.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GT3LoadImageView extends ImageView {
    public GT3LoadImageView(Context context) {
        super(context);
    }

    public GT3LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
