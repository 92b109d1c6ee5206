/*
 * Returns values unchanged, both when passing them through and when deserializing, whatever target
 * type is given. canHandle leaves the choice of accepted classes to TypeUtil.isSupported.
 */
package unnamed;

import java.lang.reflect.Type;

public final class PassThroughConverter implements JsonTypeHandler, ConverterSupport {
    @Override
    public final Object passThrough(Object obj) {
        return obj;
    }

    @Override
    public final boolean canHandle(Class<?> cls) {
        return TypeUtil.isSupported(cls);
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        return obj;
    }
}
