/*
 * Holds the verification widget's user-facing texts as static strings read from the Geetest SDK's
 * string resources. Every field stays an empty string until loadStrings runs with a non-null
 * Context, and a null Context leaves all values as they were. getHttpTimeoutText is the only
 * accessor; the other texts are read from the public fields directly.
 */
package unnamed;

import android.content.Context;

import com.geetest.sdk.R;

public class GeetestStrings {
    public static String clickText = "";
    public static String httpErrorText = "";
    public static String pleaseVerifyText = "";
    public static String successText = "";
    public static String analyzingText = "";
    public static String checkingText = "";
    public static String supportText = "";
    public static String passText = "";
    public static String httpTimeoutText = "";
    public static String tryAgainText = "";
    public static String closedText = "";

    public static String getHttpTimeoutText() {
        return httpTimeoutText;
    }

    /**
     * The strings are resolved through the given Context at call time, so calling this again
     * reloads all eleven fields from that Context's resources.
     */
    public static void loadStrings(Context ctx) {
        if (ctx != null) {
            clickText = ctx.getString(R.string.gt3_geetest_click);
            httpErrorText = ctx.getString(R.string.gt3_geetest_http_error);
            pleaseVerifyText = ctx.getString(R.string.gt3_geetest_please_verify);
            successText = ctx.getString(R.string.gt3_geetest_success);
            analyzingText = ctx.getString(R.string.gt3_geetest_analyzing);
            checkingText = ctx.getString(R.string.gt3_geetest_checking);
            supportText = ctx.getString(R.string.gt3_geetest_support);
            passText = ctx.getString(R.string.gt3_geetest_pass);
            httpTimeoutText = ctx.getString(R.string.gt3_geetest_http_timeout);
            tryAgainText = ctx.getString(R.string.gt3_geetest_try_again);
            closedText = ctx.getString(R.string.gt3_geetest_closed);
        }
    }
}
