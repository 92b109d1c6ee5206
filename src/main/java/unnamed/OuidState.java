package unnamed;

/**
 * Whether OuidSdk.init has run, and whether the phone offers an OUID.
 */
public class OuidState {
    public static boolean initialized;
    public static boolean supported;
}
