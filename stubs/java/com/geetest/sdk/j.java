// Stand-in for the Geetest captcha SDK's dialog controller (com.geetest.sdk), which no registry
// serves. The captcha service can't be had: it shows no dialog and reports nothing, so the captcha
// never passes by itself.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;

import unnamed.GeetestError;
import unnamed.ScreenConst;

public class j {
    public Context a;
    public b.Settings b;
    public Handler f;
    public Runnable g;
    public Runnable h;
    public ScreenConst j_2;
    public Object k;
    public Object m;

    public j(Context context, b.Settings settings) {
        this.a = context;
        this.b = settings;
    }

    // Pause: closes the dialog.
    public void a() {
    }

    public void b(int type) {
    }

    // Reports an error.
    public void c(GeetestError error) {
    }

    public void e() {
    }
}
