// Stand-in for the Geetest captcha SDK's session record (com.geetest.sdk), which no registry
// serves: a plain holder of what the SDK's utilities put in it.
package com.geetest.sdk;

import android.content.Context;

import unnamed.ApiParams;

public class U {
    public Context c;
    public b.Settings d;
    public j e;
    public ApiParams f;
    public long g = System.currentTimeMillis();
    public Object h;
    public int i;
    public Object j;
}
