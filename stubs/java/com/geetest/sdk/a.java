// Stand-in for the Geetest captcha SDK's utility core (com.geetest.sdk), which no registry serves.
// The captcha service can't be had, so the captcha never passes by itself.
package com.geetest.sdk;

import android.content.Context;

public class a {
    public static String d = "api.geetest.com";
    public b c;

    public a(Context context) {
        c = new b(context);
    }

    // Keeps the app's CaptchaConfig.
    public void a(Object config) {
        c.i = config;
    }
}
