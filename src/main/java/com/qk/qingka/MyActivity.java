/*
 * Gives subclass screens one lifecycle: each instance registers with MyApplication in onCreate and
 * leaves in onDestroy, reports resume and pause to PageStats under its runtime class name, and
 * lays out under the status and navigation bars. Subclasses call init with a layout to run the
 * intent check and then initViews, initData and initListeners in that order. showProgress and
 * dismissProgressDelayed share progressDialog and startTime to keep the dialog up at least 500 ms.
 * Messages sent to handler reach the overridable handleMessage.
 */
package com.qk.qingka;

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
 * @desc 基础界面，增加了各种的统一的操作比如获取顶部返回按钮，进度条，全屏显示等等
 */

public class MyActivity extends BaseSwipeBackActivity {
    /**
     * Uses the runtime class, so each subclass reports its own name to PageStats.
     */
    public final String pageName = getClass().getSimpleName();
    public MyActivity self = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        //内容延伸到状态栏和导航栏下面
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    //设置布局并依次初始化控件、数据和监听器
    public void init(int layoutId) {
        // A false result returns before any content is set, so none of the hooks run; a layoutId
        // of 0 skips setContentView for subclasses that set their content themselves.
        if (!isIntentValid(getIntent())) return;
        if (layoutId != 0) setContentView(layoutId);
        initViews();
        initData();
        initListeners();
    }

    //检查intent是否有值，供子类重写
    public boolean isIntentValid(Intent intent) {
        return true;
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which is the main
     * thread for activities; dismissProgressDelayed also posts its delayed close here.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            MyActivity.this.handleMessage(msg);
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
    public void initViews() {

    }

    /**
     * 初始化数据，供子类重写
     */
    public void initData() {

    }

    /**
     * 初始化监听器，供子类重写
     */
    public void initListeners() {

    }

    /**
     * 供子类重写
     */
    public void onLoadData() {

    }

    public void onReload() {

    }

    /**
     * 显示空提醒页
     *
     * @param tip
     */
    public void showEmpty(String tip) {
        // The current layout must contain in_nothing holding tv_nothing, or the lookup returns
        // null and the next call throws.
        View llNothing = findViewById(R.id.in_nothing);
        TextView tip_tv = (TextView) llNothing.findViewById(R.id.tv_nothing);
        tip_tv.setText(tip);
        llNothing.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭空提醒页
     */
    public void hideEmpty() {
        findViewById(R.id.in_nothing).setVisibility(View.GONE);
    }

    /**
     * 显示加载框
     *
     * @param title
     */
    public void showProgress(final String title, final String message, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refreshed on every call, even when a dialog already exists, so a newer show
                // request makes a pending delayed dismiss leave the dialog open.
                startTime = System.currentTimeMillis();
                // Only one dialog is kept; while it exists, a new title, message and cancelable
                // flag are ignored.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MyActivity.this);
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(message);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.show();
                }
            }
        });
    }

    public ProgressDialog progressDialog;

    /**
     * Millisecond time of the last show; 0 means no dismissal is pending.
     */
    public long startTime;

    public Dialog dialog;

    /**
     * 延迟关闭加载框
     */
    public void dismissProgressDelayed() {
        // Without a dialog or a pending show this does nothing, so a second call after the reset
        // below is a no-op.
        if (progressDialog != null && startTime > 0) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            startTime = 0;
            // Holds the dialog for at least 500 ms: shown 200 ms ago gives a 300 ms delay, and
            // shown 800 ms ago closes it now.
            if (duration < 500) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // startTime was reset above, so a nonzero value means showProgress
                                // ran during the delay and the dialog stays.
                                if (progressDialog == null || startTime > 0) return;
                                progressDialog.cancel();
                                progressDialog = null;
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
        // Closes at once, without clearing progressDialog or resetting startTime.
        if (progressDialog != null) {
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

    public void onRelease() {
    }

    /**
     * 处理文字缩放问题
     */
    @Override
    public Resources getResources() {
        // Applies a default Configuration, whose font scale is 1, on every call, so text size
        // ignores the system font-size setting.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 关闭Activity
     */
    public void finishActivity(boolean left) {
        // The back key passes true and the top bar back view passes false, so an override can tell
        // the two apart.
        finish();
    }

    public void onBackPressedHook() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here keeps the framework's default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // onRelease runs while the activity is still registered and before framework teardown.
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
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        if (back) {
            findViewById(R.id.v_back).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishActivity(false);
                        }
                    });
        }

        // An id of 0 or less leaves the right button as the layout has it.
        if (rightButtonIconResId > 0) {
            ImageButton btn = (ImageButton) findViewById(R.id.btn_top_right);
            btn.setImageResource(rightButtonIconResId);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置顶部导航栏
     *
     * @param title
     * @param back
     * @param rightText 右边文字
     */
    public void setupTopBarText(String title, boolean back, String rightText) {
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        if (back) {
            findViewById(R.id.v_back).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishActivity(false);
                        }
                    });
        }

        // An empty rightText, like an empty title above, leaves the view as the layout has it.
        if (!TextUtils.isEmpty(rightText)) {
            TextView btn = (TextView) findViewById(R.id.tv_top_right);
            btn.setText(rightText);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            btn.setVisibility(View.VISIBLE);
        }
    }

}
