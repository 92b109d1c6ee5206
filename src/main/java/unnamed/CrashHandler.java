/*
 * Acts as the process-wide uncaught-exception handler through the INSTANCE singleton. init must
 * run first: it stores the context and the previous default handler, then installs this object. On
 * a crash, device and package details go into the shared deviceInfo map. The map is written as
 * key=value lines followed by the stack traces, saved to a timestamped file and returned as text.
 * That text is stored and reported, and then the crash goes either to the previous handler or ends
 * the process.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @SuppressLint("StaticFieldLeak")
    public static final CrashHandler INSTANCE = new CrashHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;

    /**
     * This map is reused across crashes, so later collections overwrite values under the same
     * keys.
     */
    public final Map<String, String> deviceInfo = new HashMap<>();
    @SuppressLint("SimpleDateFormat")
    public final DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text "null" so the report line is still
                // written.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Each probe sits in its own try, so if one fails the others are still recorded.
            deviceInfo.put("CPU_CORES_NUMBER", Integer.toString(Runtime.getRuntime().availableProcessors()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo.put("memory", AppUtils.getMemoryInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo.put("THREAD_NUMBER", Integer.toString(Thread.getAllStackTraces().size()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Field fields[] = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build's fields are static and are read with get(null). A field whose value is
                // null throws on toString, and only that field is skipped.
                deviceInfo.put(field.getName(), field.get(null).toString());
                LogUtil.info("CrashHandler", field.getName() + " : "
                        + field.get(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final String buildCrashReport(Throwable ex) {
        if (ex == null) {
            return null;
        }
        // collectDeviceInfo uses the context stored by init.
        collectDeviceInfo(context);
        return saveCrashInfo(ex);
    }

    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final String saveCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each cause's full trace is printed again after the main trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String crashInfo = sb.toString();
        LogUtil.debugLogging("CrashHandler", "crash:" + crashInfo);

        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The second-resolution time and the millisecond timestamp are combined, so two
            // crashes within the same second get different names.
            String fileName = "crash-" + time + "-" + timestamp + ".txt";
            File dir = new File(MiscUtils.getExternalFilesDirectory().getPath()+"/crash/");
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    // If the directory cannot be created, the text is returned without being
                    // written to disk.
                    return crashInfo;
                }
            }
            String filePath = dir.getPath() + "/" + fileName;
            LogUtil.info("CrashHandler", "crash filePath : " + filePath);
            FileOutputStream fos = new FileOutputStream(filePath);
            try {
                fos.write(crashInfo.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // A write failure is only printed, and the report text is still returned.
            e.printStackTrace();
        }
        return crashInfo;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String crashReport = buildCrashReport(ex);
        // buildCrashReport returns null for a null throwable, and this check skips reporting in
        // that case.
        if (!TextUtils.isEmpty(crashReport)) {
            AppConfigStore.setCrashError(crashReport);
            ClientReporter.reportCrash(crashReport);
        }
        // On the special channel the crash is passed to the previous handler, if one existed.
        // Otherwise the process kills itself and exits with status 1.
        if (ChannelInfo.isSpecialChannel) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }
}
