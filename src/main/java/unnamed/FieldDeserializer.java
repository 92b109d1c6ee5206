/*
 * Reads one field's value during a JsonContext parse and stores it. A converter for the field's
 * declared class and type is looked up lazily and cached. When the owner type passed in is
 * parameterized, the field type is resolved against it and a converter for that type replaces the
 * cache. The value then goes into the object through setFieldValue, or into fieldValues by name
 * when there is no object yet; when the context state is 1, a parse frame is pushed instead.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class FieldDeserializer extends ObjectDeserializer {
    /**
     * Cached converter; a parameterized owner type overwrites it, so it reflects the last resolved
     * type.
     */
    public JsonConverter deserializer;

    public FieldDeserializer(JsonSerializerConfig config, Class<?> clazz, JsonFieldInfo fieldInfo) {
        super(clazz, fieldInfo, 2);
    }

    @Override
    public void deserialize(JsonContext context, Object object, Type fieldType, Map<String, Object> fieldValues) {
        Object fieldValue = null;
        if (this.deserializer == null) {
            JsonSerializerConfig config = context.config;
            JsonFieldInfo fieldInfo = this.fieldInfo;
            this.deserializer = config.getSerializer(fieldInfo.fieldClass, fieldInfo.fieldType);
        }

        Type valueType = this.fieldInfo.fieldType;
        boolean isParameterizedType = fieldType instanceof ParameterizedType;
        if (isParameterizedType) {
            if (context.path != null) {
                context.path.type = fieldType;
            }

            valueType = JsonFieldInfo.resolveType(this.clazz, fieldType, valueType);
            this.deserializer = context.config.getSerializer(valueType);
        }

        // When both types are parameterized and TypeConverter.typeArgumentsMatch accepts them,
        // valueType is rebuilt as a ParameterizedTypeImpl from its own arguments, owner and raw
        // type.
        if (valueType instanceof ParameterizedType && isParameterizedType) {
            ParameterizedType paramValueType = (ParameterizedType)valueType;
            ParameterizedType paramFieldType = (ParameterizedType)fieldType;
            Type[] paramTypes = paramValueType.getActualTypeArguments();
            Type paramFieldTypeRaw = paramFieldType.getRawType();
            if (paramFieldTypeRaw instanceof Class) {
                Type[] typeParams = ((Class)paramFieldTypeRaw).getTypeParameters();
                if (TypeConverter.typeArgumentsMatch(paramTypes, typeParams, paramFieldType.getActualTypeArguments())) {
                    valueType = new ParameterizedTypeImpl(paramTypes, paramValueType.getOwnerType(), paramValueType.getRawType());
                }
            }
        }

        String fieldValueFormat = this.fieldInfo.format;
        // A field format is only used by converters implementing ContextValueDeserializer; other
        // converters ignore it.
        if (fieldValueFormat != null && this.deserializer instanceof ContextValueDeserializer) {
            fieldValue = ((ContextValueDeserializer)this.deserializer).deserializeWithContext(context, valueType, this.fieldInfo.name, fieldValueFormat);
        } else {
            fieldValue = this.deserializer.fromJson(context, valueType, this.fieldInfo.name);
        }

        if (context.state == 1) {
            // The frame records this deserializer and the current path, and the state is reset to
            // 0; the value is not stored in this call.
            JsonContext.ParseFrame frame = context.pushFrame();
            frame.deserializer = this;
            frame.path = context.path;
            context.state = 0;
        } else {
            if (object == null) {
                fieldValues.put(this.fieldInfo.name, fieldValue);
                return;
            }

            if (fieldValue == null) {
                Class<?> fieldValueClazz = this.fieldInfo.fieldClass;
                // A null value is not written to byte, short, float or double primitive fields,
                // which keep their current value.
                if (fieldValueClazz == Byte.TYPE || fieldValueClazz == Short.TYPE || fieldValueClazz == Float.TYPE || fieldValueClazz == Double.TYPE) {
                    return;
                }
            }

            this.setFieldValue(object, fieldValue);
        }

    }

    public JsonConverter getDeserializer(JsonSerializerConfig config) {
        if (this.deserializer == null) {
            this.deserializer = config.getSerializer(this.fieldInfo.fieldClass, this.fieldInfo.fieldType);
        }

        return this.deserializer;
    }
}
