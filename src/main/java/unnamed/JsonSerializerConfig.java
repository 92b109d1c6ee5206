/*
 * Resolves which JsonConverter writes a given Java type, keeping converters in one SerializerCache
 * keyed by Type. The constructor seeds the cache with converters for common JDK classes.
 * getSerializer(Type) passes a Class, or the raw class of a ParameterizedType together with the
 * full type, to getSerializer(Class, Type). That method checks the cache, follows an RPJSONType
 * mappingTo redirect, or else picks a converter by the class's kind and caches it under the
 * requested type. A shared static instance holds this cache, and createFieldDeserializer
 * separately chooses a list or plain field deserializer from a field's declared class.
 */
package unnamed;

import com.alibaba.security.common.json.RPPropertyNamingStrategy;
import com.alibaba.security.common.json.annotation.RPJSONType;

import java.io.Closeable;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

public class JsonSerializerConfig {
    /**
     * Shared by every lookup and filled by the constructor and by putSerializer, so a type that
     * has been resolved once is answered from here on later calls.
     */
    public final SerializerCache<JsonConverter> serializerCache = new SerializerCache<JsonConverter>(1024);

    public final StringInterner bufferPool = new StringInterner(16384);

    public static JsonSerializerConfig instance = new JsonSerializerConfig();
    public ClassLoader classLoader;
    public RPPropertyNamingStrategy namingStrategy;

    public static JsonSerializerConfig getInstance() {
        return instance;
    }

    /**
     * Registrations are per exact class: LinkedList, HashSet and user Map subclasses are not
     * listed, so the first request for one of them goes through getSerializer's kind checks and is
     * cached then.
     */
    public JsonSerializerConfig() {
        StringifySerializer stringifySerializer = StringifySerializer.instance;
        serializerCache.put(SimpleDateFormat.class, stringifySerializer);

        // date
        DateValueSerializer dateSerializer = DateValueSerializer.instance;
        serializerCache.put(Date.class, dateSerializer);
        serializerCache.put(Calendar.class, dateSerializer);

        // map
        MapSerializer mapSerializer = MapSerializer.instance;
        serializerCache.put(Map.class, mapSerializer);
        serializerCache.put(HashMap.class, mapSerializer);
        serializerCache.put(LinkedHashMap.class, mapSerializer);
        serializerCache.put(TreeMap.class, mapSerializer);
        serializerCache.put(ConcurrentMap.class, mapSerializer);
        serializerCache.put(ConcurrentHashMap.class, mapSerializer);

        // collection
        CollectionCodec collectionSerializer = CollectionCodec.instance;
        serializerCache.put(Collection.class, collectionSerializer);
        serializerCache.put(List.class, collectionSerializer);
        serializerCache.put(ArrayList.class, collectionSerializer);

        serializerCache.put(Object.class, ObjectSerializer.instance);
        serializerCache.put(String.class, StringCodec.instance);
        serializerCache.put(char.class, stringifySerializer);
        serializerCache.put(Character.class, stringifySerializer);

        NumberCodec numberCodec = NumberCodec.instance;
        serializerCache.put(byte.class, numberCodec);
        serializerCache.put(Byte.class, numberCodec);
        serializerCache.put(short.class, numberCodec);
        serializerCache.put(Short.class, numberCodec);

        // int and long share IntSerializer, while byte, short, float and double, both boxed and
        // primitive, go to NumberCodec.
        serializerCache.put(int.class, IntSerializer.instance);
        serializerCache.put(Integer.class, IntSerializer.instance);
        serializerCache.put(long.class, IntSerializer.instance);
        serializerCache.put(Long.class, IntSerializer.instance);

        BigNumberSerializer bigNumberSerializer = BigNumberSerializer.instance;
        serializerCache.put(BigInteger.class, bigNumberSerializer);
        serializerCache.put(BigDecimal.class, bigNumberSerializer);

        serializerCache.put(float.class, numberCodec);

        serializerCache.put(Float.class, numberCodec);
        serializerCache.put(double.class, numberCodec);
        serializerCache.put(Double.class, numberCodec);
        serializerCache.put(boolean.class, BooleanCodec.instance);
        serializerCache.put(Boolean.class, BooleanCodec.instance);
        serializerCache.put(Class.class, stringifySerializer);

        // Only char[] and Object[] are registered; any other array class, for example String[],
        // reaches the isArray branch of getSerializer.
        serializerCache.put(char[].class, ArraySerializer.instance);
        serializerCache.put(Object[].class, ArraySerializer.instance);
        serializerCache.put(UUID.class, stringifySerializer);
        serializerCache.put(TimeZone.class, stringifySerializer);
        serializerCache.put(Locale.class, stringifySerializer);
        serializerCache.put(Currency.class, stringifySerializer);
        serializerCache.put(URI.class, stringifySerializer);
        serializerCache.put(URL.class, stringifySerializer);
        serializerCache.put(Pattern.class, stringifySerializer);
        serializerCache.put(Charset.class, stringifySerializer);
        serializerCache.put(Number.class, numberCodec);
        serializerCache.put(StackTraceElement.class, stringifySerializer);
        // These interface keys serve a requested type that is the interface itself; getSerializer
        // never searches a concrete class's interfaces for them.
        serializerCache.put(Serializable.class, ObjectSerializer.instance);
        serializerCache.put(Cloneable.class, ObjectSerializer.instance);
        serializerCache.put(Comparable.class, ObjectSerializer.instance);
        serializerCache.put(Closeable.class, ObjectSerializer.instance);
    }

    /**
     * Exact-class test: it is true for every primitive (void.class included), the eight wrapper
     * types, BigInteger, BigDecimal, String and the four listed date classes, and false for any
     * other Date subclass or any enum.
     */
    public static boolean isSimpleValueType(Class<?> clz) {
        if (clz.isPrimitive()) {
            return true;
        }

        if (clz == Boolean.class
                || clz == Character.class
                || clz == Byte.class
                || clz == Short.class
                || clz == Integer.class
                || clz == Long.class
                || clz == Float.class
                || clz == Double.class
                || clz == BigInteger.class
                || clz == BigDecimal.class
                || clz == String.class
                || clz == Date.class
                || clz == java.sql.Date.class
                || clz == Time.class
                || clz == Timestamp.class) {
            return true;
        }

        return false;
    }

    /**
     * A field declared exactly as List or ArrayList, or as an array of objects such as String[],
     * gets a ListFieldDeserializer; int[], LinkedList or any other class gets a FieldDeserializer.
     * fieldInfo.fieldClass must be non-null.
     */
    public ObjectDeserializer createFieldDeserializer(
            JsonSerializerConfig config, Class<?> clazz, JsonFieldInfo fieldInfo) {

        Class<?> fieldClass = fieldInfo.fieldClass;

        if ((fieldClass == List.class || fieldClass == ArrayList.class)
                || (fieldClass.isArray() && !fieldClass.getComponentType().isPrimitive())) {
            return new ListFieldDeserializer(config, clazz, fieldInfo);
        }

        return new FieldDeserializer(config, clazz, fieldInfo);
    }

    /**
     * clazz must be non-null once the cache misses, since the annotation, generic and kind checks
     * below all use it. Example: for List<String> with clazz List.class, the parameterized key
     * misses, and the generic branch finds the List.class entry and returns CollectionCodec.
     */
    public JsonConverter getSerializer(Class<?> clazz, Type type) {
        JsonConverter serializer = serializerCache.get(type);
        if (serializer != null) {
            return serializer;
        }

        // A null type falls back to the class, so the cache is then checked and later written
        // under clazz.
        if (type == null) {
            type = clazz;
        }

        serializer = serializerCache.get(type);
        if (serializer != null) {
            return serializer;
        }

        // an annotated type may redirect to another class
        if (!isSimpleValueType(clazz)) {
            RPJSONType annotation = clazz.getAnnotation(RPJSONType.class);
            if (annotation != null) {
                Class<?> mappingTo = annotation.mappingTo();
                if (mappingTo != Void.class) {
                    return getSerializer(mappingTo, mappingTo);
                }
            }
        }

        // For a wildcard, type variable or parameterized type, the raw class's registered
        // converter is reused instead of building a new one.
        if (type instanceof WildcardType || type instanceof TypeVariable || type instanceof ParameterizedType) {
            serializer = serializerCache.get(clazz);
        }

        if (serializer != null) {
            return serializer;
        }

        serializer = serializerCache.get(type);
        if (serializer != null) {
            return serializer;
        }

        // The first matching kind wins, in this order; for example, a class that is both a
        // Collection and a Map gets CollectionCodec. The superclass check catches an enum constant
        // with its own body, whose class is an anonymous subclass of the enum.
        if (clazz.isEnum()) {
            serializer = new EnumSerializer(clazz);
        } else if (clazz.getSuperclass() != null && clazz.getSuperclass().isEnum()) {
            serializer = new EnumSerializer(clazz.getSuperclass());
        } else if (clazz.isArray()) {
            serializer = ArraySerializer.instance;
        } else if (clazz == Set.class
                || clazz == HashSet.class
                || clazz == Collection.class
                || clazz == List.class
                || clazz == ArrayList.class) {
            serializer = CollectionCodec.instance;
        } else if (Collection.class.isAssignableFrom(clazz)) {
            serializer = CollectionCodec.instance;
        } else if (Map.class.isAssignableFrom(clazz)) {
            serializer = MapSerializer.instance;
        } else if (Throwable.class.isAssignableFrom(clazz)) {
            serializer = new ThrowableSerializer(this, clazz);
        } else if (clazz.getName().equals("android.net.Uri")) {
            serializer = StringifySerializer.instance;
        } else {
            serializer = new JavaBeanSerializer(this, clazz, type);
        }

        // Cached under the requested type, which may be parameterized, so the first check of a
        // later call with the same type returns at once.
        putSerializer(type, serializer);

        return serializer;
    }

    public JsonConverter getSerializer(Type type) {
        JsonConverter mixin = serializerCache.get(type);
        if (mixin != null) {
            return mixin;
        }

        if (type instanceof Class<?>) {
            return getSerializer((Class<?>) type, type);
        }

        // The full parameterized type is passed on, so a newly built converter such as a
        // JavaBeanSerializer receives its type arguments and is cached under that type.
        if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (rawType instanceof Class<?>) {
                return getSerializer((Class<?>) rawType, type);
            } else {
                return getSerializer(rawType);
            }
        }

        // Anything other than a Class or ParameterizedType, such as a wildcard or generic array
        // type, gets ObjectSerializer and is not cached.
        return ObjectSerializer.instance;
    }

    public void putSerializer(Type type, JsonConverter serializer) {
        serializerCache.put(type, serializer);
    }
}
