package unnamed;

/**
 * 调试开关与渠道开关
 * isDebug is set by the app in debug builds. alipayOnly hides the pay-type chooser and pays with Alipay only;
 * hideThirdLogin hides the third-party login buttons. Both are off unless a build turns them on.
 */
public class DebugConfig {
    public static boolean isDebug;
    public static boolean alipayOnly;
    public static boolean hideThirdLogin;
}
