/*
 * Builds KeyValueStore instances: an empty store without a Context, or a ContextNavigator wrapping
 * one.
 */
package unnamed;

import android.content.Context;

public class NavigatorFactory {
    public static KeyValueStore createDefault() {
        return new EmptyKeyValueStore();
    }

    public static KeyValueStore createWithContext(Context context) {
        return new ContextNavigator(context);
    }
}
