package unnamed;

/**
 * Sound effects of the music panel. names, icons and ids are parallel: ids holds the asset file
 * each effect plays. The app ships no sound-effect assets, so the lists are empty.
 */
public final class AudioEffectRes {
    public static final String[] names = new String[]{};
    public static final int[] icons = new int[]{};
    public static final String[] ids = new String[]{};
}
