package unnamed;

/**
 * 构建常量（构建时生成的BuildConfig）；这里是正式包，DEBUG为false。
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
