/*
 * Converts enum values to and from their constant names for JSON and accepts any class assignable
 * to Enum.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * 定义了枚举的序列化/反序列化操作
 */
public final class EnumJsonCodec implements JsonTypeHandler, ConverterSupport {

    /**
     * 枚举仅需要取枚举值的名字
     */
    @Override
    public final Object serialize(Object data) {
        Enum<?> ret = (Enum<?>) data;
        return ret.name();
    }

    @Override
    public final boolean canHandle(Class<?> classType) {
        return Enum.class.isAssignableFrom(classType);
    }

    /**
     * An unknown name makes Enum.valueOf throw IllegalArgumentException.
     */
    @Override
    public final Object deserialize(Object data, Type rootClazz) {
        // 枚举，通过名字定位枚举值
        return Enum.valueOf((Class) rootClazz, data.toString());
    }
}
