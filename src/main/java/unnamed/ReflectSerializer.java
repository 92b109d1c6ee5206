/*
 * Converts objects to and from maps by reflection over the declared fields of a class and all its
 * superclasses up to Object. toMap reads each non-null field, passes it through JsonUtil.convert
 * and stores it under the field name. deserialize creates an instance of the target class and sets
 * each field for which json.b(name) is true to json.a(name) run through JsonTypeConverter.convert.
 * Both pass any exception out unchanged through rethrow.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("ALL")
public final class ReflectSerializer implements JsonTypeHandler, ConverterSupport {

    @Override
    public final Object toMap(Object src) {
        try {
            Object ret = null;
            // A TreeMap keeps the keys in field-name order; because subclass fields are visited
            // first, a superclass field with the same name overwrites the subclass value.
            Map<String, Object> data = new TreeMap<String, Object>();
            // 获取类对象.
            Class<? extends Object> class1 = src.getClass();
            // 获取所有字段
            Field[] fields = null;
            // 循环向上获得父类
            while (true) {
                // 获得字段
                fields = class1.getDeclaredFields();
                // 直至获取根类后再退出
                if (class1.equals(Object.class)) {
                    break;
                }
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        Object value = null;
                        // this$0 is the hidden reference an inner class keeps to its outer
                        // instance; skipping it keeps the enclosing object out of the map.
                        if (field != null && !"this$0".equals(field.getName())) {
                            // 判断访问权限
                            boolean isAccessible = field.isAccessible();
                            // 设置私有字段可读
                            field.setAccessible(true);
                            // 获取字段的值
                            ret = field.get(src);
                            if (ret != null) {
                                // 设置访问权限
                                field.setAccessible(isAccessible);
                                // 转换数据
                                value = JsonUtil.convert(ret);
                            }
                        }
                        // Null fields and null results of convert leave no key at all.
                        if (value != null) {
                            data.put(field.getName(), value);
                        }
                    }
                }
                // 获取上一层父类的字段
                class1 = class1.getSuperclass();
            }
            return data;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final boolean canHandle(Class<?> cls) {
        // Accepts every class, so this handler never declines a type.
        return true;
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        try {
            // Only a value whose class is exactly org.json.alipay.b is read; subclasses and other
            // types give null, and a null value throws NullPointerException, which rethrow passes
            // on.
            if (!value.getClass().equals(org.json.alipay.b.class)) {
                return null;
            }
            // type must be a plain Class with a no-argument constructor that newInstance can call;
            // a parameterized type fails the cast.
            Object object = null;
            // 转为json对象
            org.json.alipay.b json = (org.json.alipay.b) value;
            // 获取泛型类对象
            Class<?> clazz = (Class<?>) type;
            // 获取原类实例
            object = clazz.newInstance();
            // 获取所有字段
            Field[] fields = null;
            // 循环向上获得父类
            while (true) {
                // 直至获取根类后再退出
                if (clazz.equals(Object.class)) {
                    break;
                }
                // 获得当前类的声明字段
                fields = clazz.getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        String name = field.getName();
                        Type genericType = field.getGenericType();
                        if (json.b(name)) {
                            // Same-named fields in a class and its superclass are separate Field
                            // objects, so each one is set from the same entry.
                            Object ret = json.a(name);
                            // 设置私有字段可读
                            field.setAccessible(true);
                            // 设置属性值
                            field.set(object, JsonTypeConverter.convert(ret, genericType));
                        }
                    }
                }
                // 获取上一层父类的字段
                clazz = clazz.getSuperclass();
            }
            return object;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 原样抛出异常（包括受检异常）
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Java infers T as RuntimeException at each call site, so checked exceptions leave without
        // wrapping; the method never returns, and callers write throw rethrow(e) only to end their
        // own paths.
        throw (T) thrown;
    }
}
