/*
 * Converts between Java collections and a JSON array class. serialize turns any Iterable into an
 * ArrayList of elements, each converted through JsonUtil.convert. deserialize builds a collection
 * that matches the requested generic type and fills it item by item through
 * JsonTypeConverter.toObject. createCollection picks the concrete class from the raw type.
 * Deserialization accepts only parameterized target types.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Collection Type Converter
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class CollectionConverter implements JsonTypeHandler, ConverterSupport {

    @Override
    public final boolean canHandle(Class<?> cls) {
        // Accepts any Collection subtype, including interfaces such as List or Set.
        return Collection.class.isAssignableFrom(cls);
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public final Object serialize(Object typeToSerialize) {
        List result = new ArrayList();

        for(Object v : (Iterable) typeToSerialize){
            result.add(
                    JsonUtil.convert(v)
            );
        }

        return result;
    }

    @Override
    public final Object deserialize(Object input, Type type) {
        // Input of any class other than the JSON array yields null rather than an exception.
        if (!input.getClass().equals(org.json.alipay.a.class)) {
            return null;
        }

        Class<?> rawType = TypeUtil.getRawClass(type);
        org.json.alipay.a jsonArray = (org.json.alipay.a) input;

        Collection instance = createCollection(rawType, type);


        if (type instanceof ParameterizedType) {
            // The element type is the first type argument. For example, List<Integer> converts
            // each array item to Integer.
            Type genericType = ((ParameterizedType) type).getActualTypeArguments()[0];

            for (int index = 0; index < jsonArray.a(); index++) {
                Object valueInstance = JsonTypeConverter.toObject(jsonArray.a(index), genericType);
                instance.add(valueInstance);
            }

            return instance;
        }

        throw new IllegalArgumentException("Does not support the implement for generics.");
    }

    /**
     * 对Type进行泛型的Collection实例化
     *
     * @param rawType Type的类
     * @param type    Type
     */
    public static Collection<Object> createCollection(Class<?> rawType, Type type) {
        Collection<Object> instance;

        // Order matters. isAssignableFrom asks whether the requested type is a supertype of each
        // candidate, so Collection or Set resolve to HashSet, SortedSet resolves to TreeSet and
        // List resolves to ArrayList. AbstractCollection is tested with == first; otherwise it
        // would also match HashSet.
        if (rawType == AbstractCollection.class) {
            instance = new ArrayList<>();
        } else if (rawType.isAssignableFrom(HashSet.class)) {
            instance = new HashSet<>();
        } else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
            instance = new LinkedHashSet<>();
        } else if (rawType.isAssignableFrom(TreeSet.class)) {
            instance = new TreeSet<>();
        } else if (rawType.isAssignableFrom(ArrayList.class)) {
            instance = new ArrayList<>();
        } else if (rawType.isAssignableFrom(EnumSet.class)) {
            // EnumSet needs the element class, which comes from the type argument, with
            // Object.class used when there is none.
            Type elementType = (type instanceof ParameterizedType) ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;

            instance = (EnumSet) EnumSet.noneOf((Class) elementType);
        } else {
            try {
                // Any other type needs an accessible no-argument constructor. Any failure is
                // rethrown as IllegalArgumentException naming the class.
                instance = (Collection<Object>) rawType.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + rawType.getName());
            }
        }
        return instance;
    }
}
