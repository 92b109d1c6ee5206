package unnamed;

/**
 * 公共组件版本号: the common component is built into the app, so it carries the app's version.
 */
public class ComponentVersion {
    public static String getVersion() {
        return PhoneInfo.versionName;
    }
}
