package unnamed;

import java.lang.reflect.Type;

/**
 * Resolves the type of a field of an object.
 */
public interface TypeResolver extends ExtraSource {
    /**
     * @param obj instance of the json object
     * @param fieldName the field name of the object
     * @return the resolved type
     */
    public Type resolve(Object obj, String fieldName);
}
