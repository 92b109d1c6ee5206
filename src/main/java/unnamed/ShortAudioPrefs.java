/*
 * Reads and writes three boolean flags in PublicDbStore, each false until written. The two guide
 * flags are only ever set to true here, while the network BGM flag can be set either way.
 */
package unnamed;

public class ShortAudioPrefs {
    private static final String KEY_ADD_BG_GUIDE = "guide_short_audio_tool_edit_add_bg";
    private static final String KEY_NETWORK_BGM = "short_audio_tool_network_bgm";
    private static final String KEY_TOUCH_GUIDE = "guide_short_audio_tool_edit_touch";

    public static boolean isAddBgGuideShown() {
        return PublicDbStore.getBoolean(KEY_ADD_BG_GUIDE, false);
    }

    public static boolean isTouchGuideShown() {
        return PublicDbStore.getBoolean(KEY_TOUCH_GUIDE, false);
    }

    public static boolean isNetworkBgmEnabled() {
        return PublicDbStore.getBoolean(KEY_NETWORK_BGM, false);
    }

    public static void markAddBgGuideShown() {
        PublicDbStore.putBoolean(KEY_ADD_BG_GUIDE, true);
    }

    public static void markTouchGuideShown() {
        PublicDbStore.putBoolean(KEY_TOUCH_GUIDE, true);
    }

    public static void setNetworkBgmEnabled(boolean enabled) {
        PublicDbStore.putBoolean(KEY_NETWORK_BGM, enabled);
    }
}
