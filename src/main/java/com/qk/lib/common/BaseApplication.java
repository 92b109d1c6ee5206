/*
 * Base Application that publishes the application object and its context as statics in every
 * process, but does the rest of its setup only in the main process. There it registers activity
 * lifecycle callbacks that count started activities, telling listeners when the app moves between
 * foreground and background. The same callbacks keep a weak reference to the last resumed
 * activity. onCreate initializes the channel before initLibraries, which reads
 * ChannelInfo.isSpecialChannel, and on Android P and later it repairs the WebView data directory
 * for the current process.
 */
package com.qk.lib.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ChannelInfo;
import unnamed.GDT;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/*
  Base module's Application
*/
public class BaseApplication extends Application {

    public static final String tag = BaseApplication.class.getSimpleName();

    @SuppressLint("StaticFieldLeak")
    public static BaseApplication instance;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public List<FrontBackListener> frontBackListeners;

    public static WeakReference<Activity> currentActivity;

    /**
     * Creates the synchronized list on first use; a listener added twice is notified twice.
     */
    public void addFrontBackListener(FrontBackListener listener) {
        if (frontBackListeners == null) {
            frontBackListeners = Collections.synchronizedList(new ArrayList<FrontBackListener>());
        }
        frontBackListeners.add(listener);
    }

    public static boolean isForeground = false;

    public interface FrontBackListener {

        /*background*/
        void onBack();

        /*foreground*/
        void onFront();
    }

    public final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks
            = new Application.ActivityLifecycleCallbacks() {

        // Number of activities between onStart and onStop; it rises above 1 while one activity
        // starts before another stops.
        public int startedActivityCount = 0;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            LogUtil.info(tag, "ActivityLifecycleCallbacks.onActivityCreated() " + activity.getLocalClassName());
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            startedActivityCount++;
            // Only the step from 0 to 1 counts as coming to the foreground; each listener runs in
            // its own try, so one that throws does not stop the rest.
            if (startedActivityCount == 1) {
                LogUtil.info(tag, "appFrontBackListener.onFront()");
                isForeground = true;
                if (frontBackListeners != null) {
                    for (FrontBackListener listener : frontBackListeners) {
                        try {
                            listener.onFront();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            LogUtil.info(tag, "ActivityLifecycleCallbacks.onActivityResumed() " + activity.getLocalClassName());
            // A weak reference lets the held activity still be garbage collected after it is
            // destroyed.
            currentActivity = setCurrentActivity(new WeakReference<Activity>(activity));
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            LogUtil.info(tag, "ActivityLifecycleCallbacks.onActivityPaused() " + activity.getLocalClassName());
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            startedActivityCount--;
            // The step from 1 to 0 means no activity is started any more, so listeners hear
            // onBack.
            if (startedActivityCount == 0) {
                isForeground = false;
                LogUtil.info(tag, "appFrontBackListener.onBack()");
                if (frontBackListeners != null) {
                    for (FrontBackListener listener : frontBackListeners) {
                        try {
                            listener.onBack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            LogUtil.info(tag, "ActivityLifecycleCallbacks.onActivityDestroyed() " + activity.getLocalClassName());
        }
    };

    private static WeakReference<Activity> setCurrentActivity(WeakReference<Activity> activity) {
        currentActivity = activity;
        return activity;
    }

    public static String getAppPackage() {
        try {
            // Before onCreate sets appContext this call throws a NullPointerException, which is
            // caught, so "" is returned.
            return appContext.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static Activity getCurrentActivity() {
        Activity currentTopActivity = null;
        if (currentActivity != null) {
            try {
                // Returns null if no activity has resumed yet or if the referenced activity has
                // been collected.
                currentTopActivity = currentActivity.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentTopActivity;
    }

    public static void fixWebViewDataDirectory(Context context) {
        // Per-process WebView data directories exist only from Android P on, so older versions
        // have nothing to repair.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        File lockFile;
        Exception lockException;
        try {
            String suffix = "";
            String processName = AppUtils.getCurrentProcessName(context);
            // A secondary process gets its own WebView directory suffix, on both WebView
            // implementations: its process name, or the package name if that name is empty. The
            // main process keeps the plain app_webview directory; a process named "pkg:remote"
            // uses app_webview_pkg:remote.
            if (!TextUtils.equals(context.getPackageName(), processName)) {
                suffix = TextUtils.isEmpty(processName) ? context.getPackageName() : processName;
                WebView.setDataDirectorySuffix(suffix);
                com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(suffix);
                suffix = "_" + suffix;
            }
            String dataDir = context.getDataDir().getAbsolutePath() + "/app_webview" + suffix;
            String lockFileName = dataDir + "/webview_data.lock";
            lockFile = new File(lockFileName);
            if (!lockFile.exists()) return;
            lockException = null;
            try {
                try (RandomAccessFile lockRaf = new RandomAccessFile(lockFile, "rw")) {
                    // A non-null lock means no other process holds the file, so it is released at
                    // once and nothing needs repairing; null sends control to the
                    // delete-and-recreate step below.
                    FileLock fileLock = lockRaf.getChannel().tryLock();
                    if (fileLock != null) {
                        fileLock.close();
                        return;
                    }
                }
            } catch (Exception e) {
                lockException = e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (lockException == null) {
            // Lock held by another process: recreate the lock file
            try {
                boolean lockDeleteSuccess = lockFile.delete();
                if (lockDeleteSuccess) {
                    if (!lockFile.exists()) {
                        lockFile.createNewFile();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Reached when opening or locking the file threw; the stack trace is printed, and the lock
        // file is replaced if it exists.
        try {
            lockException.printStackTrace();
            boolean lockDeleteSuccess = lockFile.exists() && lockFile.delete();
            if (lockDeleteSuccess) {
                try {
                    if (!lockFile.exists()) {
                        lockFile.createNewFile();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.instance = this;
        appContext = getApplicationContext();
        // instance and appContext are set before this check, so secondary processes can still use
        // them.
        if (!isMainProcess()) {
            return;
        }
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        ChannelInfo.initChannel(appContext);
        fixWebViewDataDirectory(appContext);
        initLibraries();
        ToastUtil.init(this);
    }

    public boolean isMainProcess() {
        String currentProcessName = AppUtils.getCurrentProcessName(this);
        // An empty process name is treated as the main process.
        return TextUtils.isEmpty(currentProcessName) || getPackageName().equalsIgnoreCase(currentProcessName);
    }

    public final void initLibraries() {
        // The extra GDT setup steps run only for the special channel, while GDT.init runs for
        // every channel.
        if (ChannelInfo.isSpecialChannel) {
            GDT.preInit();
            GDT.configure();
        }
        GDT.init(BaseApplication.this);
    }
}
