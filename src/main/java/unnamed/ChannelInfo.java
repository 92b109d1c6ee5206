/*
 * Resolves the distribution channel once from the APK_CHANNEL manifest metadata, defaulting to
 * "guanfang", and derives channel-kind flags from its suffix. getChannel triggers that setup on
 * first use, so the flags hold their real values only after initChannel has run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;

public class ChannelInfo {

    public static String channelAlias;

    public static String channel;

    public static boolean isQkChannel;
    public static boolean isAbcChannel;
    public static boolean isQkXxChannel;

    public static boolean isSpecialChannel;
    public static boolean isBetaChannel;

    public static String getChannel() {
        if (channel == null) {
            initChannel(BaseApplication.appContext);
        }
        return channel == null ? "" : channel;
    }

    public static String getChannelAlias() {
        return channelAlias == null ? "" : channelAlias;
    }


    public static void initChannel(Context context) {
        // Makes setup run once; a channel already set to a non-empty value is kept as is.
        if (!TextUtils.isEmpty(channel)) {
            return;
        }
        channel = AppUtils.getMetaData(context, "APK_CHANNEL");
        if (TextUtils.isEmpty(channel)) { //无配置使用官方
            channel = "guanfang";
        }

        isQkXxChannel = channel.endsWith("qk_xx");
        isAbcChannel = channel.endsWith("ABC");
        // Suffix checks are case-sensitive; e.g. "storeABC" sets isAbcChannel and
        // isSpecialChannel, while "store_qk_xx" sets isQkXxChannel and isSpecialChannel but not
        // isQkChannel, since it does not end with "qk".
        isSpecialChannel = isQkXxChannel || isAbcChannel;
        isBetaChannel = channel.endsWith("Beta");
        isQkChannel = channel.endsWith("qk");
        new StringBuilder().append("渠道号:").append(channel);
    }
}
