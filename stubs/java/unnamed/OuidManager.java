// Stand-in for the phone maker's open-id helper (the Heytap OpenID service client), which no
// registry serves. The vendor's id service can't be had, so the id is reported unsupported and no
// value is ever given.
package unnamed;

import android.content.Context;

public class OuidManager {
    public static class Holder {
        public static final OuidManager INSTANCE = new OuidManager();
    }

    public boolean isSupported(Context context) {
        return false;
    }

    public String getValue(Context context, String key) {
        return null;
    }
}
