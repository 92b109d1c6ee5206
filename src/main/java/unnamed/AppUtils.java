/*
 * Static Android helpers for a few jobs: measuring and fitting text in a TextView, capturing views
 * or the screen into bitmaps and saving them to the camera album, formatting prices, file sizes
 * and counts, reading and editing URL query strings, querying network state, and showing or hiding
 * the soft keyboard. The class holds one field, PUNCTUATION_CHARS, which isPunctuationAt reads and
 * findFittingLength reaches through it. measureTextWidth and findFittingLength both sum
 * per-character widths from the TextView's paint, each rounded up. saveViewToAlbum hands its
 * drawing cache to saveBitmapToAlbum, and getUrlParamInt and getUrlParamLong parse what
 * getUrlParam returns.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qk.lib.common.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Sums each character's width from the TextView's paint, rounding each one up, so "abc" with
     * widths 5.2, 5.0 and 4.1 gives 6 + 5 + 5 = 16. Null or empty text returns 0.
     */
    public static int measureTextWidth(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else {
            int len = text.length();
            float[] widths = new float[len];
            int w1 = 0;
            tv.getPaint().getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                w1 += (int) Math.ceil(widths[j]);
            }
            // A sum under 4 per character (below 40 for 10 characters) triggers a second
            // measurement with a new Paint at the view's text size. Both figures are logged, and
            // the second is returned only if it reaches 4 per character; otherwise the first sum
            // stands.
            if (w1 < 4 * text.length()) {
                Paint paint = new Paint();
                paint.setTextSize(tv.getTextSize());
                int w2 = (int) paint.measureText(text);
                AnalyticsHelper.logEvent("Utils", "getTextViewWidth : length = " + text.length() + " w1 = " + w1 + "; w2 = " + w2);
                if (w2 >= 4 * text.length()) {
                    return w2;
                }
            }
            return w1;
        }
    }

    /**
     * Turning the drawing cache off and then on discards any earlier cached bitmap, so
     * getDrawingCache renders the view anew. The view's current measured width and height are
     * passed straight to measure. Any exception is printed and yields null.
     */
    public static Bitmap captureViewBitmap(View view) {
        try {
            view.setDrawingCacheEnabled(false);
            view.setDrawingCacheEnabled(true);
            view.measure(view.getMeasuredWidth(), view.getMeasuredHeight());
            return view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * price is in hundredths of the unit. 1205 gives "12.05" (a fraction under 10 gets ".0"), 1230
     * gives "12.30", and 1200 gives "12", or "12.00" when isFullFormat is set. isShowUnit prefixes
     * "¥".
     */
    public static String formatPrice(int price, boolean isShowUnit, boolean isFullFormat) {
        StringBuffer sb = new StringBuffer();
        if (isShowUnit)
            sb.append("¥");
        sb.append(price / 100);
        int fen = price % 100;
        if (fen > 0) {
            if (fen < 10)
                sb.append(".0");
            else
                sb.append(".");
            sb.append(fen);
        } else if (isFullFormat)
            sb.append(".00");
        return sb.toString();
    }
    /**
     * Looks up the entry whose process name equals the package name. The app counts as in the
     * foreground only when that entry's importance is IMPORTANCE_FOREGROUND or IMPORTANCE_VISIBLE.
     * If no process matches, the loop ends and the method reports background.
     */
    public static boolean isAppInBackground(final Context context){


        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    LogUtil.info("Utils", "isBackground true");
                    return true;
                } else {
                    LogUtil.info("Utils", "isBackground false");
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * True only when an active network exists, is of type Wi-Fi and is connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected())
            return true;
        return false;
    }

    /**
     * Reads the JVM system properties http.proxyHost and http.proxyPort, and both must be
     * non-empty. A port that is not a number makes parseInt throw, which is caught and returns
     * false.
     */
    public static boolean isProxyEnabled() {
        try {
            String proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            int proxyPort = !TextUtils.isEmpty(portStr) ? Integer.parseInt(portStr) : -1;
            return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void logMemory(String message) {
        LogUtil.info(message, "logMemory " + getMemoryInfo());
    }

    public static void showKeyboard(final View view) {
        showKeyboardWithDelay(view, 0);
    }

    /**
     * With a delay above 0, the work is posted to the view's queue and runs later inside its own
     * try block, because the outer try has already returned by then. With 0 or a negative delay,
     * it runs at once. Focus is requested before showSoftInput so the input method is shown for
     * this view.
     */
    public static void showKeyboardWithDelay(final View view, long delay) {
        try {
            if (delay > 0) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.requestFocus();
                            InputMethodManager m = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            m.showSoftInput(view, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, delay);
            } else {
                view.requestFocus();
                InputMethodManager m = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uses a fixed 200 ms delay through showKeyboardWithDelay.
     */
    public static void showEditTextKeyboard(EditText editText) {
        showKeyboardWithDelay(editText, 200);
    }

    /**
     * Drops only the first occurrence of param, preferring a "?param=" match. For "h?x=1&y=2",
     * removing x keeps the "?" and gives "h?y=2", while removing y cuts from its "&" to the end
     * and gives "h?x=1". When the param stands alone, "h?x=1" becomes "h" with the "?" gone.
     */
    public static  String removeUrlParam(String url, String param) {
        if (TextUtils.isEmpty(url))
            return "";
        if (TextUtils.isEmpty(param))
            return url;
        int i = url.indexOf("?" + param + "=");
        if (i >= 0) {
            int nextAmp = url.indexOf("&", i + 1);
            if (nextAmp > 0) {
                return url.substring(0, i + 1) + url.substring(nextAmp + 1);
            } else {
                return url.substring(0, i);
            }
        } else {
            // Cutting from this "&" up to, but not including, the next "&" keeps one separator, so
            // "h?x=1&y=2&z=3" without y becomes "h?x=1&z=3".
            i = url.indexOf("&" + param + "=");
            if (i >= 0) {
                int nextAmp = url.indexOf("&", i + 1);
                if (nextAmp > 0) {
                    return url.substring(0, i) + url.substring(nextAmp);
                } else {
                    return url.substring(0, i);
                }
            } else {
                return url;
            }
        }
    }

    /**
     * Writes the bitmap as <fileName>.png under DCIM/Camera on external storage; the quality value
     * 90 has no effect for PNG, which is lossless. Failures while opening or compressing are
     * rethrown as RuntimeException, with the stream closed in finally first.
     */
    public static  Bitmap saveBitmapToAlbum(Bitmap bitmap, String fileName, boolean showToast) {
        String filePath = null;
        String fileFullPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(fileFullPath, fileName + ".png");
            filePath = file.toString();
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Once the file is written, the same bitmap is also inserted into MediaStore, and a
        // media-scan broadcast is sent for the file, both through BaseApplication.instance. The
        // caller's bitmap object is what gets returned.
        MediaStore.Images.Media.insertImage(BaseApplication.instance.getContentResolver(), bitmap, filePath, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        BaseApplication.instance.sendBroadcast(intent);
        if (showToast)
            ToastUtil.show(bitmap != null ? "已保存到相册" : "保存失败");
        return bitmap;
    }

    /**
     * Renders the view's drawing cache the same way captureViewBitmap does, then saves it. An
     * exception from saveBitmapToAlbum is caught here, shown as the failure toast when showToast
     * is set, and turned into null.
     */
    public static Bitmap saveViewToAlbum(View view, String fileName, boolean showToast) {
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        view.measure(view.getMeasuredWidth(), view.getMeasuredHeight());
        try {
            return saveBitmapToAlbum(view.getDrawingCache(), fileName, showToast);
        } catch (Exception e) {
            if (showToast)
                ToastUtil.show("保存失败");
            return null;
        }
    }

    /**
     * Captures the whole window through its decor view. The cache is built explicitly, copied with
     * createBitmap, and only then destroyed.
     */
    public static Bitmap captureScreen(Activity cx) {
        View view = cx.getWindow().getDecorView();
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();
        Bitmap b1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
        view.destroyDrawingCache();
        LogUtil.info("Utils", "b1.getHeight() = " + b.getHeight() + " : b1.getWidht = " + b.getWidth());
        return b1;
    }

    /**
     * 去空格换行
     **/
    public static String removeWhitespace(String s) {
        if (s != null) {
            // \s* already covers tab, CR and newline, and it also matches the empty string;
            // replacing the empty matches with nothing changes nothing, so " a\tb\n" becomes "ab".
            // Null input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(s);
            return m.replaceAll("");
        } else {
            return "";
        }

    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * Adds "?" when the URL has none, then either replaces the first existing value of name or
     * appends a new pair. "h" with id=5 gives "h?id=5", "h?a=1" gives "h?a=1&id=5", and
     * "h?a=1&id=2&b=3" gives "h?a=1&id=5&b=3". value is joined by string conversion without
     * encoding, so null becomes "null".
     */
    public static String setUrlParam(String url, String name, Object value) {
        if (TextUtils.isEmpty(url))
            return "";
        if (TextUtils.isEmpty(name))
            return url;
        if (!url.contains("?"))
            url += "?";
        int i = url.indexOf("?" + name + "=");
        if (i == -1) {
            i = url.indexOf("&" + name + "=");
        }
        if (i >= 0) {
            // 替换旧的
            int valueStart = i + 2 + name.length();
            int valueEnd = url.indexOf("&", valueStart);
            return url.substring(0, valueStart) + value + (valueEnd > 0 ? url.substring(valueEnd) : "");
        } else {
            if (url.endsWith("?"))
                return url + name + "=" + value;
            else
                return url + "&" + name + "=" + value;
        }
    }

    /**
     * Returns whatever hideSoftInputFromWindow reports for the view's window token.
     */
    public static boolean hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            return true;
        }
        return false;
    }

    /**
     * Full-width CJK punctuation marks. isPunctuationAt tests both the current and the previous
     * character against this list.
     */
    public static final char[] PUNCTUATION_CHARS = {'。', '？', '！', '，', '、', '；', '：', '“', '”', '（', '）', '《', '》'};

    // 当前字符是标点且前一个字符不是标点时返回 true
    public static final boolean isPunctuationAt(String text, int i) {
        // i must be at least 1 and below text.length(), since both charAt(i) and charAt(i - 1) are
        // read; i = 0 throws StringIndexOutOfBoundsException.
        char curChar = text.charAt(i);
        char lastChar = text.charAt(i - 1);
        LogUtil.info("Utils", "checkLineSign " + curChar + " " + lastChar);
        for (char c : PUNCTUATION_CHARS) {
            if (curChar == c) {
                for (char last : PUNCTUATION_CHARS) {
                    if (lastChar == last)
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A null context, or an active network that is missing or not connected, returns false. The
     * toast is shown only when showToast is set.
     */
    public static boolean isNetworkAvailable(Context cx, boolean showToast) {
        if (cx == null)
            return false;
        ConnectivityManager manager = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            if (showToast)
                ToastUtil.show("加载有问题？请尝试切换网络");
            return false;
        } else
            return true;
    }

    /**
     * When no view has focus, getCurrentFocus returns null and the resulting exception is
     * swallowed, so nothing happens.
     */
    public static void hideActivityKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public static void hideViewKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing "#" is added before parsing, so "ff0000" and "#ff0000" give the same color. Text
     * that Color.parseColor rejects falls back to defaultColor, as do null and empty input.
     */
    public static int parseColorOrDefault(String color, int defaultColor) {
        if (!TextUtils.isEmpty(color)) {
            try {
                if (color.startsWith("#"))
                    return Color.parseColor(color);
                else
                    return Color.parseColor("#" + color);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultColor;
            }
        } else {
            return defaultColor;
        }
    }

    public static void copyToClipboard(Context context, String text, boolean toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        if (toast)
            ToastUtil.show("已复制");
    }

    /**
     * Null and empty strings count as equal, so ("", null) is true while ("a", null) is false.
     */
    public static boolean isStringEqual(String string1, String string2) {
        if (!TextUtils.isEmpty(string1))
            return string1.equals(string2);
        return TextUtils.isEmpty(string2);
    }

    /**
     * Trims from both ends every character at or below ' ', which covers spaces, tabs and '\n';
     * off stays 0. "  a\nb \n" becomes "a\nb", or "ab" when removeNewline also strips the inner
     * newlines. Null gives "".
     */
    public static String trimText(String text, boolean removeNewline) {
        if (text != null) {
            int len = text.length();
            int st = 0;
            int off = 0;
            char[] val = text.toCharArray();

            while ((st < len) && (val[off + st] <= ' ' || val[off + st] == '\n')) {
                st++;
            }
            while ((st < len) && (val[off + len - 1] <= ' ' || val[off + len - 1] == '\n')) {
                len--;
            }
            if (st > 0 || len < text.length()) {
                // When everything is whitespace, st reaches len and the result is "".
                text = (st < len) ? text.substring(st, len) : "";
            }
            if (removeNewline)
                text = text.replace("\n", "");
            return text;
        } else {
            return "";
        }
    }

    /**
     * Returns 0 for no active network or for a type other than mobile or Wi-Fi, 1 for mobile, and
     * 2 for Wi-Fi.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (null == netInfo) {
            return 0;
        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Picks the largest unit the size reaches, divides down, prints two decimals and drops one
     * trailing zero. 1536 gives "1.50" and then "1.5K", 2048 gives "2.0K", and 500 gives "500B".
     * String.format uses the default locale, so the decimal separator can differ.
     */
    public static String formatFileSize(long sizeInBytes) {
        String unitStr = null;
        double num = sizeInBytes;
        if (sizeInBytes >= 1024 * 1024 * 1024) {
            unitStr = "G";
            num /= 1024;
            num /= 1024;
            num /= 1024;
        } else if (sizeInBytes >= 1024 * 1024) {
            unitStr = "M";
            num /= 1024;
            num /= 1024;
        } else if (sizeInBytes >= 1024) {
            unitStr = "K";
            num /= 1024;
        } else {
            return sizeInBytes + "B";
        }
        String result = String.format("%.2f", num);
        if (result.endsWith("0"))
            result = result.substring(0, result.length() - 1);
        return result + unitStr;
    }

    /**
     * Returns the first clip item coerced to text, or "" when there is no clipboard, no clip, no
     * item, or any exception.
     */
    public static String getClipboardText(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null) {
                    if (clip.getItemCount() > 0) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null) {
                            CharSequence text = item.coerceToText(context);
                            if (text != null)
                                return text.toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "WIFI" for Wi-Fi and a generation label for the listed mobile subtypes. It returns
     * "" for no network, other network types, unlisted subtypes, or an exception.
     */
    public static String getNetworkGeneration(Context context) {
        String generation = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return generation;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = activeNetwork.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        generation = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        generation = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        generation = "4G";
                        break;
                }
                return generation;
            } else {
                return generation;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return generation;
        }
    }

    /**
     * per is a fraction of 255 to subtract, so 0.2 takes off 51. Darkening all channels turns
     * (200, 100, 50) into (149, 49, 0), with blue clamped from -1 to 0; darkening only the largest
     * channel gives (149, 100, 50). Alpha is always set to 255.
     */
    public static int darkenColor(int col, double per, boolean bySingleChannel) {
        int red = Color.red(col);
        int green = Color.green(col);
        int blue = Color.blue(col);
        if (bySingleChannel) {
            // Ties go to green first, then blue, then red, so (100, 100, 50) darkens green.
            String maxChannel = green >= red && green >= blue ? "green" : blue >= red && blue >= green ? "blue"
                    : "red";
            switch (maxChannel) {
                case "red":
                    red = (int) (red - 255 * per);
                    break;
                case "green":
                    green = (int) (green - 255 * per);
                    break;
                case "blue":
                    blue = (int) (blue - 255 * per);
                    break;
            }
        } else {
            red = (int) (red - 255 * per);
            green = (int) (green - 255 * per);
            blue = (int) (blue - 255 * per);
        }
        return Color.argb(255, red < 0 ? 0 : red, green < 0 ? 0 : green, blue < 0 ? 0 : blue);
    }

    /**
     * Also accepts a bare query string that starts with "name=", so "a=1&b=2" with a gives "1".
     * Otherwise the first "?name=" is preferred over "&name=", and "h?x=1&y=2" with y gives "2".
     * The value is returned as it appears, without decoding, and "" comes back when nothing
     * matches.
     */
    public static String getUrlParam(String url, String name) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            if (url.startsWith(name + "="))
                return url.substring(name.length() + 1, url.contains("&") ? url.indexOf("&") : url.length());
            int i = url.indexOf("?" + name + "=");
            if (i == -1) {
                i = url.indexOf("&" + name + "=");
            }
            if (i >= 0) {
                int valueStart = i + 2 + name.length();
                int valueEnd = url.indexOf("&", valueStart);
                return url.substring(valueStart, valueEnd > 0 ? valueEnd : url.length());
            }
        }
        return "";
    }

    /**
     * A value that is not a valid int makes parseInt throw NumberFormatException to the caller.
     * def is used only when the parameter is missing or empty.
     */
    public static int getUrlParamInt(String url, String name, int def) {
        String value = getUrlParam(url, name);
        return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : def;
    }

    /**
     * Follows the same rule as getUrlParamInt, using Long.parseLong.
     */
    public static long getUrlParamLong(String url, String name, long def) {
        String value = getUrlParam(url, name);
        return !TextUtils.isEmpty(value) ? Long.parseLong(value) : def;
    }


    /**
     * Each figure is in whole MiB, cut down by integer division. Used memory reads totalMemory and
     * freeMemory again, so it can differ slightly from the two figures printed before it.
     */
    public static String getMemoryInfo() {
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        String max = "最大分配内存:" + maxMemory / (1024 * 1024) + "M ";
        long totalMemory = rt.totalMemory();
        String total = "当前总内存:" + totalMemory / (1024 * 1024) + "M ";
        long freeMemory = rt.freeMemory();
        String free = "当前剩余内存:" + freeMemory / (1024 * 1024) + "M ";
        long useMemory = rt.totalMemory() - rt.freeMemory();
        String use = "当前已使用内存:" + useMemory / (1024 * 1024) + "M";
        return max + total + free + use;
    }

    /**
     * Any failure, including a missing metadata bundle or key, is caught and yields "".
     */
    public static String getMetaData(Context cx, String key) {
        try {
            return cx.getPackageManager().getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 0 to 999 print as they are, 1000 to 9999 become "999+", and 10000 and above print whole
     * ten-thousands, so 25000 gives "2w+". Negative counts give "".
     */
    public static String formatCount999(long count) {
        String result = "";
        if (count >= 0 && count < 1000)
            result = Long.toString(count);
        else if (count >= 1000 && count < 10000)
            result = "999+";
        else if (count >= 10000) {
            result = (count / 10000) + "w+";
        }
        return result;
    }

    /**
     * Scales to 万 (10,000) or 亿 (100,000,000). 12345 gives "1.2万", 99500 to 99999 are pinned to
     * "10万", 123456 gives "12万" by integer division, and 150000000 gives "1.5亿". Counts at or
     * below 0 return def, or "0" when def is null.
     */
    public static String formatCountWan(long count, String def) {
        if (count <= 0)
            return def == null ? "0" : def;
        if (count < 10000)
            return Long.toString(count);
        if (count < 99500)
            return String.format("%.1f", count / 10000.0) + "万";
        if (count < 100000)
            return "10万";
        else if (count < 100000000) {
            return (count / 10000) + "万";
        } else {
            return String.format("%.1f", count / 100000000.0) + "亿";
        }
    }

    /**
     * Between 10000 and 99999, the count rounds up to the next thousand: 12301 gives ceil(12.301)
     * = 13, printed as "1.3万", and 99001 gives "10.0万". Up to 99,999,999, whole ten-thousands are
     * printed; anything larger is capped at "9999万".
     */
    public static String formatCountWanCeil(long count, String def) {
        if (count <= 0)
            return def == null ? "0" : def;
        if (count < 10000)
            return Long.toString(count);
        if (count < 100000)
            return String.format("%.1f", (Math.ceil(count * 1.0 / 1000.0) * 1.0 / 10.0)) + "万";
        else if (count < 100000000) {
            return (count / 10000) + "万";
        } else {
            return "9999万";
        }
    }

    /**
     * Matches the running process by this process's pid. Returns "" when the list is null or no
     * entry with a name matches.
     */
    public static String getCurrentProcessName(Context cx) {
        ActivityManager am = ((ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null)
            return "";
        for (ActivityManager.RunningAppProcessInfo app : runningAppProcesses) {
            if (app.pid == android.os.Process.myPid() && app.processName != null)
                return app.processName;
        }
        return "";
    }

    /**
     * Both ends are inclusive and their order does not matter, so (3, 5) and (5, 3) both return 3,
     * 4 or 5.
     */
    public static int randomInRange(int a, int b) {
        if (b > a)
            return a + new Random().nextInt(b - a + 1);
        else if (b < a)
            return b + new Random().nextInt(a - b + 1);
        return a;
    }

    /**
     * Counts how many leading characters fit in maxWidth, summing widths rounded up as
     * measureTextWidth does. With 10 px per character and maxWidth 35, the sum first exceeds the
     * limit at j = 3 (40), so 3 is returned. A single character always returns 1, and text that
     * fits returns its length.
     */
    public static int findFittingLength(TextView tv, String text, float maxWidth) {
        if (TextUtils.isEmpty(text))
            return 0;
        if (text.length() == 1)
            return 1;
        int len = text.length();
        float[] widths = new float[len];
        int w = 0;
        tv.getPaint().getTextWidths(text, widths);
        for (int j = 0; j < len; j++) {
            w += (int) Math.ceil(widths[j]);
            if (w > maxWidth) {
                // An overflow at the first or second character returns 0.
                if (j >= 2) {
                    // Only chars from U+D800 to U+D8FF match this test.
                    if ((text.charAt(j - 1) >> 8) == 0xD8) {
                        // 前一个字符是代理对的高位，不从代理对中间截断
                        return j - 1;
                    } else {
                        // When char j is a punctuation mark after a non-punctuation char, and it
                        // is not the last char, one fewer is returned so that char j - 1 is not
                        // split from the mark after it.
                        if ((j < len - 1) && isPunctuationAt(text, j)) {
                            return j - 1;
                        }
                        return j;
                    }
                } else
                    return 0;
            }
        }
        return len;
    }
}
