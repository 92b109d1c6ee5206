// Stand-in for the Geetest captcha SDK's client core (com.geetest.sdk), which no registry serves.
// It holds the settings and session the SDK's utilities put in it; the captcha's server can't be
// had, so nothing is asked of it and the captcha never passes by itself.
package com.geetest.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import unnamed.SensorCollector;

public class b {
    public Context a;
    public Settings b = new Settings();
    public U c_3;
    public j d;
    public MotionTracker e;
    public String f;
    public SensorCollector g;
    public String h;
    public Object i;
    public Object j_2;
    public int l;

    public b(Context context) {
        this.a = context;
    }

    // Sets the API server.
    public void a(String server) {
        b.server = server;
    }

    public Object b() {
        return null;
    }

    // Cancel.
    public void c() {
    }

    public static class Settings {
        public String server;
        public JSONObject params;
        public String lang;
        public int timeout = 10000;

        public String b() {
            return server;
        }

        public String f() {
            return lang;
        }

        public JSONObject g() {
            return params;
        }

        public int h() {
            return timeout;
        }
    }

    // Motion tracker: records nothing.
    public static class MotionTracker implements Application.ActivityLifecycleCallbacks {
        public String b() {
            return null;
        }

        public void d() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
