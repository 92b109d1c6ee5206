package unnamed;

/**
 * 调试工具箱开关, switched from the debug menu; off on every start.
 */
public class DebugTools {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }
}
