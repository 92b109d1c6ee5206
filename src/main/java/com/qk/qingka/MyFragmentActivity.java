/*
 * Gives fragment-based screens the shared basics: registration with MyApplication between onCreate
 * and onDestroy, PageStats reporting on resume and pause, default font scale, and a single
 * progress dialog. There is no start time, so dismissProgress closes the dialog at once instead of
 * holding it for a minimum time.
 */
package com.qk.qingka;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.AppStateManager;
import unnamed.PageStats;

public class MyFragmentActivity extends FragmentActivity {
    /**
     * Runtime class name, so each subclass is reported under its own name.
     */
    public final String pageName = getClass().getSimpleName();
    public MyFragmentActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
    }

    public ProgressDialog progressDialog;

    /**
     * 显示加载框
     *
     * @param title
     */
    public void showProgress(final String title, final String message, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog already showing is kept, and the new title, message and cancelable flag
                // are ignored; it has to be dismissed before another can be made.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MyFragmentActivity.this);
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(message);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * 关闭加载框
     */
    public void dismissProgress() {
        // The null check, cancelling and clearing all happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    // Clearing the field lets the next showProgress build a fresh dialog.
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * 处理文字缩放问题
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // A default configuration on every lookup keeps text at font scale 1 regardless of the
        // system font size.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        MyApplication.currentActivity = this;
        // Each resume records this as MyApplication's current activity and clears the paused flag.
        AppStateManager.getInstance().setPaused(false);
        PageStats.pageStart(pageName);
        PageStats.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStats.pageEnd(pageName);
        PageStats.pause(this);
    }

    @Override
    protected void onDestroy() {
        // There is no onRelease hook here; dialog cancel and deregistration come before super.onDestroy.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        MyApplication.removeActivity(this);
        super.onDestroy();
    }
}
