package unnamed;

import android.app.Application;

/**
 * Start-up of the ad SDK. Ads are not part of this build, so each step does nothing.
 */
public class GDT {

    public static void preInit() {
    }

    public static void configure() {
    }

    public static void init(Application application) {
    }
}
