/*
 * Holds a shared property map seeded with an sdk-version entry in the static initializer.
 * getProperties first calls SdkEnvironment.ensureInit, restores sdk-version if removed, then
 * returns that same mutable map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {
    public static final Map<String, String> properties;

    public static Map<String, String> getProperties()
    {
        Map<String, String> map = null;
        SdkEnvironment.ensureInit();
        map = properties;
        if (!map.containsKey("sdk-version")) {
            map.put("sdk-version", "2.6.4.10_for_bc");
        }
        return map;
    }

    static {
        properties = new HashMap<>();
        properties.put("sdk-version", "2.6.4.10_for_bc");
    }
}
