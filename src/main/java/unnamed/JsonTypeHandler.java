/*
 * Pluggable contract: report whether a class is supported, then deserialize a value into a target
 * type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface JsonTypeHandler {
    boolean canHandle(Class<?> type);
    Object deserialize(Object from, Type targetType);
}
