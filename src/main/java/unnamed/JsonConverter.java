/*
 * Turns a parsed JSON value into an object of the given Type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface JsonConverter {
    public <T> T fromJson(JsonContext context, Type type, Object json);
}
