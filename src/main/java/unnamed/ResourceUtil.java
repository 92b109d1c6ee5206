package unnamed;

import android.content.Context;

/**
 * 按名称取资源
 */
public class ResourceUtil {

    /**
     * The id of the app drawable with this name, or 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
