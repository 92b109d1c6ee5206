/*
 * Converts a Date to its epoch-millisecond Long for serialization and back again, and claims Date
 * and any subclass. deserialize casts its input to Long, so any other number type fails.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements JsonTypeHandler, ConverterSupport {
    @Override
    public final boolean canHandle(Class<?> cls) {
        return Date.class.isAssignableFrom(cls);
    }

    @Override
    public final Object serialize(Object date) {
        return Long.valueOf(((Date) date).getTime());
    }

    @Override
    public final Object deserialize(Object l, Type type) {
        return new Date(((Long) l).longValue());
    }
}
