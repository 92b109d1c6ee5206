/*
 * Looks up sun.misc.Unsafe once, in the static initializer, by reading its private theUnsafe field
 * through reflection. If the lookup throws, UNSAFE stays null. Setting the system property
 * rx.unsafe-disable to any value makes isUnsafeAvailable return false even when the lookup
 * succeeded.
 */
package unnamed;

import java.lang.reflect.Field;

import rx.internal.util.SuppressAnimalSniffer;

import sun.misc.Unsafe;

@SuppressAnimalSniffer
public final class UnsafeAccess {

    public static final boolean unsafeDisabled;
    public static final Unsafe UNSAFE;

    static {
        unsafeDisabled = System.getProperty("rx.unsafe-disable") != null;
        Unsafe unsafe;
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            unsafe = (Unsafe) field.get(null);
        } catch (Throwable ex) {
            unsafe = null;
        }
        UNSAFE = unsafe;
    }

    /**
     * With UNSAFE null this throws NullPointerException; a missing field is rethrown as an
     * InternalError with the original exception as its cause.
     */
    public static long fieldOffset(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            return UNSAFE.objectFieldOffset(f);
        } catch (NoSuchFieldException ex) {
            InternalError ie = new InternalError();
            ie.initCause(ex);
            throw ie;
        }
    }

    public static boolean isUnsafeAvailable() {
        return (UNSAFE != null) && !unsafeDisabled;
    }
}
