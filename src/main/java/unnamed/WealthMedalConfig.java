package unnamed;

/**
 * 直播间消息里财富勋章的显示开关
 */
public class WealthMedalConfig {

    // 没有下发关闭时显示勋章
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
