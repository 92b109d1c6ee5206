/*
 * Reads Android system properties by calling SystemProperties.get through reflection, and swallows
 * every exception.
 */
package unnamed;

import java.lang.reflect.Method;

public class SystemPropertyUtil {
    /**
     * @return "" if failed
     */
    public static String getProperty(String key) {
        String result = "";
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            // invoke receives the Class object as its receiver, which a static method ignores.
            result = (String) m.invoke(c, key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @return defaultValue if failed
     */
    public static String getPropertyOrDefault(String key, String defaultValue) {

        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class, String.class);
            // The two-argument get returns the property value, or the supplied default when the
            // property is unset.
            defaultValue = (String) m.invoke(c, key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
