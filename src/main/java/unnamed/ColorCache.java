/*
 * Memoizes color resource values in static fields: getCachedColor keeps any resource ID in a
 * lazily created map, and two fixed colors each fill their own field on first use.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.R;

import java.util.HashMap;
import java.util.Map;

public class ColorCache {
    public static Map<Integer, Integer> colorMap;

    /**
     * The first call only creates the map and resolves the color; later calls return the stored
     * value for a known ID.
     */
    public static int getCachedColor(int colorRes) {
        if (colorMap == null) {
            colorMap = new HashMap<>();
        } else if (colorMap.containsKey(colorRes)) {
            return colorMap.get(colorRes);
        }
        int color = ContextCompat.getColor(BaseApplication.appContext, colorRes);
        colorMap.put(colorRes, color);
        return color;
    }

    public static int yellowColor, themeColor;

    public static int getYellowColor() {
        // Zero marks not yet loaded, so a color whose value is 0 is looked up again on every call.
        if (yellowColor == 0) {
            yellowColor = BaseApplication.appContext.getResources().getColor(R.color.qk_yellow);
        }
        return yellowColor;
    }

    public static int getThemeColor() {
        if (themeColor == 0) {
            themeColor = BaseApplication.appContext.getResources().getColor(R.color.common_theme_n);
        }
        return themeColor;
    }

}
