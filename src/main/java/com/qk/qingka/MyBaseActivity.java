/*
 * Gives subclass screens the same lifecycle as MyActivity, but on a plain Activity without the
 * swipe-back base or the fullscreen layout flags. Each instance registers with MyApplication from
 * onCreate to onDestroy, reports to PageStats on resume and pause, and can share one progress
 * dialog. init runs the intent check, then initViews, initData, initListeners and finally
 * onContentReady, so that last hook sees views, data and listeners in place. startTime is private
 * here, so only showProgress and dismissProgressDelayed touch the timing.
 */
package com.qk.qingka;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.AppStateManager;
import unnamed.PageStats;

/**
 * @desc 基础界面，增加了各种的统一的操作比如获取顶部返回按钮，进度条等等
 */

public class MyBaseActivity extends Activity {
    /**
     * Runtime class name, so PageStats sees the concrete subclass.
     */
    public final String pageName = getClass().getSimpleName();
    public MyBaseActivity self = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
    }

    //设置布局并依次初始化控件、数据和监听器
    public void init(int layoutId) {
        // When the intent is rejected, no layout is set, and neither the init hooks nor
        // onContentReady run.
        if (!isIntentValid(getIntent())) return;
        if (layoutId != 0) setContentView(layoutId);
        initViews();
        initData();
        initListeners();
        onContentReady();
    }

    //检查intent是否有值，供子类重写
    public boolean isIntentValid(Intent intent) {
        return true;
    }

    /**
     * Bound to the Looper of the thread that constructs the activity; it forwards every message to
     * handleMessage and carries the delayed dialog close.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            MyBaseActivity.this.handleMessage(msg);
        }
    };

    /**
     * 统一处理消息的接口
     *
     * @param msg
     */
    public void handleMessage(Message msg) {

    }


    /**
     * 初始化控件，供子类重写
     */
    protected void initViews() {

    }

    /**
     * 初始化数据，供子类重写
     */
    protected void initData() {

    }

    /**
     * 初始化监听器，供子类重写
     */
    public void initListeners() {

    }

    /**
     * 内容视图加载完成
     */
    public void onContentReady() {

    }

    public ProgressDialog progressDialog;

    public Dialog dialog;

    /**
     * Set to 0 once a dismissal has started; showProgress sets it to the current time on each
     * call.
     */
    private long startTime;

    /**
     * 显示加载框
     *
     * @param title
     */
    public void showProgress(final String title, final String message, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set even if a dialog is already showing, which tells a pending delayed close to
                // leave it open.
                startTime = System.currentTimeMillis();
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MyBaseActivity.this);
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(message);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * 延迟关闭加载框
     */
    public void dismissProgressDelayed() {
        if (progressDialog != null && startTime > 0) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            startTime = 0;
            // Under 500 ms, the close waits out the remainder, e.g. 350 ms shown gives a 150 ms
            // delay; otherwise it closes straight away.
            if (duration < 500) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes only if no showProgress call arrived during the wait,
                                // since that would have set startTime again.
                                if (progressDialog != null && startTime == 0) {
                                    progressDialog.cancel();
                                    progressDialog = null;
                                }
                            }
                        });
                    }
                }, 500 - duration);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                });
            }
        }
    }

    /**
     * 取消加载框
     */
    public void cancelProgress() {
        if (progressDialog != null) {
            // Leaves progressDialog set and startTime unchanged.
            progressDialog.cancel();
        }
    }

    /**
     * 打开指定Activity
     *
     * @param clazz
     */
    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected void onRelease() {
    }

    /**
     * 处理文字缩放问题
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Reapplying default settings on each lookup keeps font scale at 1 whatever the system
        // font size.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 关闭Activity
     */
    public void finishActivity(boolean left) {
        finish();
    }

    public void onBackPressedHook() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and sent to finishActivity with true, while the top bar
            // back view sends false.
            finishActivity(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        MyApplication.currentActivity = this;
        // Clears the paused flag kept by AppStateManager on every resume.
        AppStateManager.getInstance().setPaused(false);
        PageStats.pageStart(pageName);
        PageStats.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStats.pageEnd(pageName);
        PageStats.pause(this);
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before deregistration and framework teardown.
        onRelease();
        MyApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置顶部导航栏
     *
     * @param title
     * @param back
     * @param rightButtonIconResId 右边按钮图片资源
     */
    public void setupTopBar(String title, boolean back, int rightButtonIconResId) {
        // Null or empty titles leave the title view unchanged.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }
        if (back) {
            findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity(false);
                }
            });
        }
        // The icon and click listener are set only for a positive id; visibility is left as the
        // layout defines it.
        if (rightButtonIconResId > 0) {
            ImageButton btn = (ImageButton) findViewById(R.id.btn_top_right);
            btn.setImageResource(rightButtonIconResId);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

}
