/*
 * Turns an object into JSON text by first passing it through an ordered chain of converters, then
 * choosing a writer by the converted result's shape. The chain is filled once when the class
 * loads, and its order sets priority. The converted result must be a simple type, a collection or
 * a map, or toJson throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonUtil {

    /**
     * Public and mutable, so callers can add to or reorder the chain that convert walks.
     */
    public static List<ConverterSupport> converters;

    static {
        converters = new ArrayList<>();
        converters.add(new PassThroughConverter());
        converters.add(new EnumJsonCodec());
        converters.add(new DateConverter());
        converters.add(new ArrayConverter());
        converters.add(new CollectionConverter());
        converters.add(new MapConverter());
        converters.add(new ReflectSerializer());
    }

    public static String toJson(Object obj) {
        if (obj == null) return null;
        obj = convert(obj);
        if (TypeUtil.isSimpleType(obj.getClass())) {
            return org.json.alipay.b.c(obj.toString());
        } else if (Collection.class.isAssignableFrom(obj.getClass())) {
            return new org.json.alipay.a((List) obj).toString();
        } else if (Map.class.isAssignableFrom(obj.getClass())) {
            return new org.json.alipay.b((Map) obj).toString();
        } else {
            throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
        }
    }

    public static Object convert(Object originObj) {
        if (originObj == null) return null;
        for (ConverterSupport converter : converters) {
            if (converter.canConvert(originObj.getClass())) {
                Object result = converter.convert(originObj);
                // A converter that claims the class but returns null lets the search go on to the
                // next one. If no converter yields a value, the exception below is thrown.
                if (result != null) {
                    return result;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + originObj.getClass());
    }
}
