/*
 * Home-screen widget provider that shows a daily recommendation: a title plus up to four program
 * covers, and a button whose tap is broadcast back to this provider under a custom action. Each
 * refresh fetches the recommendation on a pool thread and stores it in the static
 * recommendPageInfo. It then writes the title and covers into this instance's remoteViews on the
 * main thread and pushes them to every widget of this provider. Covers arrive later through an
 * image callback, and each arrival pushes the views again. onUpdate only refreshes; a tap first
 * opens the recommendation or login page, then refreshes.
 */
package com.qk.qingka.appwidget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.R;
import com.qk.qingka.login.LoginActivity;
import com.qk.qingka.module.home.HomeRecommendPageInfo;
import com.qk.qingka.module.program.ProgramDailyRecommendActivity;

import unnamed.ActivityStack;
import unnamed.ContentRepository;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.BitmapCallback;

public class MyAppWidget extends AppWidgetProvider {

    /**
     * Context handed to the image fetch when loading covers; onUpdate and onReceive set it before
     * they start a refresh.
     */
    public Context context;
    public final String tag = getClass().getSimpleName();
    /**
     * Built in onUpdate, or in onReceive when this instance has none; every refresh changes and
     * re-pushes this one object.
     */
    public RemoteViews remoteViews;
    /**
     * Last recommendation fetched by any refresh; static, so it outlives the provider instance,
     * and it is overwritten with null when a fetch returns nothing.
     */
    public static HomeRecommendPageInfo recommendPageInfo;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtil.info(tag,"开始了更新");
        try {
            remoteViews = new RemoteViews(BaseApplication.appContext.getPackageName(),
                    R.layout.item_appwidget_layout);
            // 桌面上的组件点击动作
            Intent intent = new Intent(context, MyAppWidget.class);
            // onReceive checks for this same action string, so both must match for a tap to be
            // recognised.
            intent.setAction("0x00");

            // Request code 0 with FLAG_UPDATE_CURRENT makes every update reuse one broadcast
            // PendingIntent and replace its extras, rather than add a new one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_all_look,pendingIntent);
            // Pushes the views with only the click handler set; the content is filled in later by
            // the asynchronous refresh.
            updateAppWidget();
            // Must be assigned before launchTarget, because cover loading passes this context to
            // the image fetch.
            this.context = context;
            // false skips page navigation, so an update only reloads the widget data.
            launchTarget(false);
        } catch (Exception e){
            LogUtil.info(tag, "onUpdate failed: " + e);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogUtil.info("AppWidget",  "创建成功！");
    }

    /*** 删除后首先调用onDeleted回调*/
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LogUtil.info("AppWidget",  "删除成功！");
    }

    /*** 在删除桌面实例后调用onDisabled回调*/
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogUtil.info("AppWidget",  "删除成功！");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The base class routes the standard widget broadcasts to the callbacks above; the custom
        // tap action falls through to the check below.
        super.onReceive(context, intent);
        if (TextUtils.equals(intent.getAction(), "0x00")) {
            EventLogger.logEvent("click_desktop_module");
            this.context = context;
            // A tap can reach an instance that never ran onUpdate, so the views are rebuilt here
            // with the same click handler before the refresh writes into them.
            if (remoteViews == null) {
                LogUtil.debugLogging(tag, "---------------mViews == null");
                remoteViews = new RemoteViews(this.context.getPackageName(),
                        R.layout.item_appwidget_layout);
                Intent clickIntent = new Intent(context, MyAppWidget.class);
                clickIntent.setAction("0x00");
                remoteViews.setOnClickPendingIntent(R.id.btn_all_look, PendingIntent.getBroadcast(context, 0,
                        clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            // The outer check has already matched this action, so this case always runs here.
            switch (intent.getAction()) {
                case "0x00":
                    launchTarget(true);
                    break;
            }
        }
    }

    public static HomeRecommendPageInfo getRecommendPageInfo() {
        return recommendPageInfo;
    }

    public static HomeRecommendPageInfo setRecommendPageInfo(HomeRecommendPageInfo recommendPageInfo) {
        MyAppWidget.recommendPageInfo = recommendPageInfo;
        return MyAppWidget.recommendPageInfo;
    }

    /**
     * Static pass-throughs that let the anonymous callbacks reach this instance's views, cover
     * loader and push.
     */
    public static RemoteViews getRemoteViews(MyAppWidget myAppWidget) {
        return myAppWidget.remoteViews;
    }

    public static void setWidgetCover(MyAppWidget myAppWidget,int viewId,String url) {
        myAppWidget.loadCoverImage(viewId,url);
    }

    public static void updateWidget(MyAppWidget myAppWidget) {
        myAppWidget.updateAppWidget();
    }

    /**
     * 打开每日推荐页，并刷新组件数据
     */
    public final void launchTarget(boolean forward) {
        try {
            // When forward is true, opens the daily recommendation page if
            // MainLogic.isLocationReady() is true and the login page otherwise; in both
            // cases the widget data is refreshed afterwards.
            if (forward) {
                // When a visible activity is found, the recommendation page starts from it.
                // Otherwise it starts from the application context, which Android requires to
                // carry FLAG_ACTIVITY_NEW_TASK.
                Activity activity = ActivityStack.findShowActivity(false);
                if (MainLogic.isLocationReady()) {
                    Intent intent = new Intent(BaseApplication.appContext,
                            ProgramDailyRecommendActivity.class);
                    if (activity != null) {
                        activity.startActivity(intent);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.appContext.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(BaseApplication.appContext,
                            LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.appContext.startActivity(intent);
                }
            }
            // The fetch runs off the main thread; its results reach the views only after being
            // posted back to the main thread.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final HomeRecommendPageInfo info = setRecommendPageInfo(ContentRepository.getInstance().getHomeRecommend());
                    // With no recommendation the views stay as they were and nothing is pushed.
                    if (info == null){
                        return;
                    }
                    MiscUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            getRemoteViews(MyAppWidget.this).setTextViewText(R.id.tv_title,info.title);

                            if (info.program_list != null){
                                // Only the first four entries fill slots. For example, with two
                                // programs, slots one and two become visible and start cover
                                // loads, while slots three and four keep whatever visibility they
                                // already had.
                                for (int i=0;i<info.program_list.size();i++){
                                    if (i == 0){
                                        getRemoteViews(MyAppWidget.this).setViewVisibility(R.id.iv_radio_one, View.VISIBLE);
                                        setWidgetCover(MyAppWidget.this,R.id.iv_cover_one,info.program_list.get(i).cover);
                                    } else if (i == 1){
                                        getRemoteViews(MyAppWidget.this).setViewVisibility(R.id.iv_radio_two, View.VISIBLE);
                                        setWidgetCover(MyAppWidget.this,R.id.iv_cover_two,info.program_list.get(i).cover);
                                    } else if (i == 2){
                                        getRemoteViews(MyAppWidget.this).setViewVisibility(R.id.iv_radio_three, View.VISIBLE);
                                        setWidgetCover(MyAppWidget.this,R.id.iv_cover_three,info.program_list.get(i).cover);
                                    } else if (i == 3){
                                        getRemoteViews(MyAppWidget.this).setViewVisibility(R.id.iv_radio_four, View.VISIBLE);
                                        setWidgetCover(MyAppWidget.this,R.id.iv_cover_four,info.program_list.get(i).cover);
                                    }
                                }
                            }
                            // Pushes the title and visibility now; each cover shows up in a later
                            // push, once its bitmap arrives.
                            updateWidget(MyAppWidget.this);
                        }
                    });
                }
            });
        } catch (Exception e) {
            LogUtil.info(tag, "launchTarget failed: " + e);
        }
    }

    /**
     * 更新widget视图
     */
    public final void updateAppWidget() {
        // Updating by ComponentName applies the views to every placed instance of this widget.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.appContext);
        ComponentName name = new ComponentName(BaseApplication.appContext, MyAppWidget.class);
        appWidgetManager.updateAppWidget(name, remoteViews);
    }

    /**
     * Cover edge length in dp, converted to pixels when the cover is scaled.
     */
    final static float DEFAULT_IMAGE_SIZE = 68F;

    public final void loadCoverImage(final int viewId, String url) {
        ImageUtil.fetchBitmap(context, url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Scales to a 68dp square and rounds the corners with an 8dp radius; at 3 pixels
                // per dp that is a 204px square with 24px corners.
                final Bitmap roundBitmap = ImageUtil.roundBitmap(
                        ImageUtil.scaleBitmap(bitmap, ScreenUtil.dp2px(DEFAULT_IMAGE_SIZE), ScreenUtil.dp2px(DEFAULT_IMAGE_SIZE)),
                        ScreenUtil.dp2px(8));
                // Setting the bitmap and pushing are posted to the main thread, where the other
                // view changes are made.
                MiscUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        getRemoteViews(MyAppWidget.this).setImageViewBitmap(viewId, roundBitmap);
                        updateWidget(MyAppWidget.this);
                    }
                });
            }
        });
    }

}
