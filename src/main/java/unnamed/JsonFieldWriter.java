/*
 * Serializes one property of an object to JSON. It prepares the quoted field name once, reads the
 * value through JsonFieldInfo and writes it with a serializer chosen by the value's class.
 * Per-field settings come from the RPJSONField annotation: the null-value flag, an optional format
 * string and a feature bitmask. A caller writes a property by calling writeName and then
 * writeValue on the same SerializeContext, and compareTo orders writers by their field info.
 */
package unnamed;

import com.alibaba.security.common.json.RPJSONException;
import com.alibaba.security.common.json.annotation.RPJSONField;
import com.alibaba.security.common.json.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Member;
import java.util.Collection;

public final class JsonFieldWriter implements Comparable<JsonFieldWriter>{
    public final JsonFieldInfo      fieldInfo;
    /**
     * Set from the annotation's WriteMapNullValue feature; this class does not read it itself.
     */
    public final boolean           writeMapNullValue;
    /**
     * The trimmed annotation format, or null when there is no annotation or the format is blank;
     * when set, it takes over writeValue completely.
     */
    public final String            format;

    /**
     * Holds the precomputed quoted name and colon; for a field named age it holds the six chars
     * "age": in order.
     */
    public char[]          nameChars;

    public final int               features;

    /**
     * Filled lazily on the first writeValue and kept afterwards, pairing the class resolved then
     * with its serializer.
     */
    public CachedSerializer        cachedSerializer;

    public JsonFieldWriter(JsonFieldInfo fieldInfo){
        this.fieldInfo = fieldInfo;

        RPJSONField annotation = fieldInfo.getAnnotation();

        boolean writeMapNullValue = false;
        String format = null;
        int features = 0;

        if (annotation != null) {
            SerializerFeature[] annotationFeatures = annotation.serialzeFeatures();
            for (SerializerFeature feature : annotationFeatures) {
                if (feature == SerializerFeature.WriteMapNullValue) {
                    writeMapNullValue = true;
                }
            }

            // A whitespace-only format becomes null, so format != null later always means a
            // non-blank format.
            format = annotation.format().trim();
            if (format.length() == 0) {
                format = null;
            }

            // Folds every listed feature into one bitmask that writeValue tests against each
            // feature's mask.
            features = SerializerFeature.of(annotation.serialzeFeatures());
        }

        this.writeMapNullValue = writeMapNullValue;
        this.format = format;
        this.features = features;

        String fieldName = fieldInfo.name;
        final int strLen = fieldName.length();
        // The layout is a quote, the name chars copied from index 1, a quote and a colon, so an
        // n-char name needs n + 3 slots.
        nameChars = new char[strLen + 3];
        fieldName.getChars(0, fieldName.length(), nameChars, 1);
        nameChars[0] = '\"';
        nameChars[nameChars.length-2] = '\"';
        nameChars[nameChars.length-1] = ':';
    }

    @Override
    public int compareTo(JsonFieldWriter o) {
        return this.fieldInfo.compareTo(o.fieldInfo);
    }

    public Object getValue(Object object) throws Exception {
        try {
            return fieldInfo.getValue(object);
        } catch (Exception ex) {
            Member member = fieldInfo.method != null ? fieldInfo.method : fieldInfo.field;
            String errorInfo = member.getDeclaringClass().getName() + "." + member.getName();
            // Wraps any read failure with the declaring class and member name, preferring the
            // getter method over the field.
            throw new  RPJSONException("get property error。 " + errorInfo, ex);
        }
    }

    /**
     * Uses the precomputed double-quoted name only when the writer's own features quote field
     * names without single quotes; both other cases go through writeFieldName.
     */
    public void writeName(SerializeContext serializeContext) throws IOException {
        JsonValueWriter out = serializeContext.writer;
        int visibleFeatures = out.features;

        if ((SerializerFeature.QuoteFieldNames.mask & visibleFeatures) == 0) {
            out.writeFieldName(fieldInfo.name, true);
            return;
        }

        if ((visibleFeatures & SerializerFeature.UseSingleQuotes.mask) != 0) {
            out.writeFieldName(fieldInfo.name, true);
            return;
        }

        out.write(nameChars, 0, nameChars.length);
    }

    public void writeValue(SerializeContext serializeContext, Object propertyValue) throws Exception {
        if (format != null) {
            serializeContext.writeWithFormat(propertyValue, format);
            return;
        }

        // The first call fixes the cached class: the value's runtime class, or the declared
        // fieldClass when that first value is null.
        if (cachedSerializer == null) {
            Class<?> clazz = propertyValue == null ? fieldInfo.fieldClass : propertyValue.getClass();
            cachedSerializer = new CachedSerializer(serializeContext.config.getSerializer(clazz), clazz);
        }
        CachedSerializer cached = cachedSerializer;

        // For null values, the field's features are tried in the order number, boolean,
        // collection, and only against the cached class; a null Boolean field with
        // WriteNullBooleanAsFalse writes false.
        if (propertyValue == null) {
            if ((features & SerializerFeature.WriteNullNumberAsZero.mask) != 0
                    && Number.class.isAssignableFrom(cached.type)) {
                serializeContext.writer.write(48);
                return;
            }

            if ((features & SerializerFeature.WriteNullBooleanAsFalse.mask) != 0
                    && Boolean.class == cached.type) {
                serializeContext.writer.write("false");
                return;
            }

            if ((features & SerializerFeature.WriteNullListAsEmpty.mask) != 0
                    && Collection.class.isAssignableFrom(cached.type)) {
                serializeContext.writer.write("[]");
                return;
            }

            // When no null feature applies, the cached serializer writes the null itself.
            cached.serializer.write(serializeContext, null, fieldInfo.name, cached.type);
            return;
        }

        Class<?> runtimeType = propertyValue.getClass();
        JsonSerializer serializer = null;

        // A value whose class matches the cached one reuses the cached serializer; any other
        // class, such as a subclass, is looked up each time and the cache is left unchanged. Both
        // paths pass the declared fieldType.
        if (runtimeType == cached.type) {
            serializer = cached.serializer;
            serializer.write(serializeContext, propertyValue, fieldInfo.name, fieldInfo.fieldType);
        } else {
            serializer = serializeContext.config.getSerializer(runtimeType);
            serializer.write(serializeContext, propertyValue, fieldInfo.name, fieldInfo.fieldType);
        }
    }

    /**
     * Pairs a serializer with the class it was resolved for, so writeValue can tell whether a
     * later value may reuse it.
     */
    public static class CachedSerializer{
        public JsonSerializer serializer;
        public Class<?>        type;

        public CachedSerializer(JsonSerializer serializer, Class<?> type){
            this.serializer = serializer;
            this.type = type;
        }
    }
}
