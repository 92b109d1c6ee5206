/*
 * Describes one JSON-mapped property, backed by a reflected field, an accessor method or both. It
 * resolves the property's concrete class and generic type so values can be read and written
 * through reflection. The main constructor reads format and alternate names from the RPJSONField
 * annotation, picks field or method access, hashes the name, then resolves type variables against
 * the concrete class and its generic superclasses using g10 helpers and resolveType. The second
 * constructor takes types that are already resolved. Instances sort by order, then by name.
 */
package unnamed;

import com.alibaba.security.common.json.annotation.RPJSONField;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class JsonFieldInfo implements Comparable<JsonFieldInfo> {
    public final String name;
    public final Method method;
    public final Field field;
    public final Class<?> fieldClass;
    public final Class<?> ownerClass;
    public final Type fieldType;
    /**
     * Primary sort key for compareTo. Ties fall back to name.
     */
    public int order = 0;
    public final boolean isEnumType;
    public final RPJSONField fieldAnnotation;
    /**
     * getAnnotation prefers this one over fieldAnnotation.
     */
    public final RPJSONField annotation;
    /**
     * When true, getValue reads field directly instead of invoking method.
     */
    public final boolean useFieldAccess;
    public final boolean isTransient;
    /**
     * Null when the annotation is missing or its format is blank.
     */
    public final String format;
    /**
     * Never null; it is an empty array when there is no annotation.
     */
    public final String[] alternateNames;
    /**
     * 64-bit FNV-1a hash of name, computed the same way by both constructors.
     */
    public final long nameHash;
    /**
     * True for getter-based entries and for final fields. It is false for setter-based entries and
     * for every entry built by the second constructor.
     */
    public final boolean isFinal;

    /**
     * Works in this order: annotation data, access mode, name hash, raw class and type from method
     * or field, then type variables against clazz and type. field must be non-null whenever method
     * is null, because that branch reads field.getType().
     */
    public JsonFieldInfo(final String name, final Method method, final Field field, final Class<?> clazz, final Type type, final int order, final int features, final RPJSONField fieldAnnotation, final RPJSONField annotation, final boolean fieldBased) {
        this.order = 0;
        this.name = name;
        this.method = method;
        this.field = field;
        this.order = order;
        this.fieldAnnotation = fieldAnnotation;
        this.annotation = annotation;
        final RPJSONField annotation2 = this.getAnnotation();
        if (annotation2 != null) {
            String format = annotation2.format();
            // A whitespace-only format counts as none; for example, "  " becomes null.
            if (format.trim().length() == 0) {
                format = null;
            }
            this.alternateNames = annotation2.alternateNames();
            this.format = format;
        }
        else {
            this.format = null;
            this.alternateNames = new String[0];
        }
        if (field != null) {
            final int modifiers = field.getModifiers();
            // Bit 0x1 is Modifier.PUBLIC. The field is read directly when there is no method, or
            // when the field is public and its type equals the method's return type.
            this.useFieldAccess = (method == null || ((modifiers & 0x1) != 0x0 && method.getReturnType() == field.getType()));
            // Bit 0x80 is Modifier.TRANSIENT.
            this.isTransient = ((modifiers & 0x80) != 0x0);
        }
        else {
            this.isTransient = false;
            this.useFieldAccess = false;
        }
        // FNV-1a 64-bit hash of the name
        long n = -3750763034362895579L;
        for (int i = 0; i < name.length(); ++i) {
            // Each UTF-16 char, not each byte, is XORed in and then multiplied, with silent 64-bit
            // wraparound. An empty name keeps the starting value.
            n = (n ^ name.charAt(i)) * 1099511628211L;
        }
        this.nameHash = n;
        Class<?> fieldClass;
        Type fieldType;
        if (method != null) {
            final Class<?>[] parameterTypes = method.getParameterTypes();
            // One parameter marks a setter, whose parameter type becomes the class. The generic
            // parameter type is kept only for non-primitive types other than String and Class, and
            // only when fieldBased is set.
            if (parameterTypes.length == 1) {
                final Class<?> fieldClass2 = parameterTypes[0];
                if (fieldClass2 != Class.class && fieldClass2 != String.class && !fieldClass2.isPrimitive() && fieldBased) {
                    fieldType = method.getGenericParameterTypes()[0];
                    fieldClass = fieldClass2;
                }
                else {
                    fieldType = (fieldClass = fieldClass2);
                }
                this.isFinal = false;
            }
            else {
                fieldClass = method.getReturnType();
                if (fieldClass != Class.class && fieldBased) {
                    fieldType = method.getGenericReturnType();
                }
                else {
                    fieldType = fieldClass;
                }
                this.isFinal = true;
            }
            this.ownerClass = method.getDeclaringClass();
        }
        else {
            fieldClass = field.getType();
            // Primitives, String, enums and entries without fieldBased keep the raw class as their
            // type, which skips generic resolution.
            if (fieldClass.isPrimitive() || fieldClass == String.class || fieldClass.isEnum() || !fieldBased) {
                fieldType = fieldClass;
            }
            else {
                fieldType = field.getGenericType();
            }
            this.ownerClass = field.getDeclaringClass();
            this.isFinal = Modifier.isFinal(field.getModifiers());
        }
        // Only an Object-typed member declared as a bare type variable takes this path. Example: T
        // value in Box<T>, read through IntBox extends Box<Integer>.
        if (clazz != null && fieldClass == Object.class) {
            Type type2 = null;
            if (fieldType instanceof TypeVariable) {
                final TypeVariable typeVariable = (TypeVariable)fieldType;
                Type[] actualTypeArguments;
                if (type instanceof ParameterizedType) {
                    actualTypeArguments = ((ParameterizedType)type).getActualTypeArguments();
                }
                else {
                    actualTypeArguments = null;
                }
                Class<?> superclass = clazz;
                // Walks from clazz up to the declaring class. At each parameterized superclass,
                // g10.x receives that superclass's type arguments, its type parameters and the
                // arguments found so far, and the superclass's arguments then become the current
                // array.
                while (superclass != null && superclass != Object.class && superclass != this.ownerClass) {
                    final Type genericSuperclass = superclass.getGenericSuperclass();
                    if (genericSuperclass instanceof ParameterizedType) {
                        final Type[] actualTypeArguments2 = ((ParameterizedType)genericSuperclass).getActualTypeArguments();
                        g10.x(actualTypeArguments2, superclass.getTypeParameters(), actualTypeArguments);
                        actualTypeArguments = actualTypeArguments2;
                    }
                    superclass = superclass.getSuperclass();
                }
                // The variable's position among ownerClass's type parameters picks the matching
                // argument. For example, T at index 0 of Box<T> takes Integer from [Integer].
                if (actualTypeArguments != null) {
                    final TypeVariable[] typeParameters = this.ownerClass.getTypeParameters();
                    for (int n2 = 0; n2 < typeParameters.length; ++n2) {
                        if (typeVariable.equals(typeParameters[n2])) {
                            type2 = actualTypeArguments[n2];
                            break;
                        }
                    }
                }
                // On a match, the member takes the resolved type and returns early, skipping the
                // general resolution below. Enums assignable to b10 do not count as enum types.
                if (type2 != null) {
                    fieldClass = g10.y(type2);
                    this.fieldClass = fieldClass;
                    this.fieldType = type2;
                    this.isEnumType = (fieldClass.isEnum() && !b10.class.isAssignableFrom(fieldClass));
                    return;
                }
            }
        }
        // A type that is already a Class needs no resolution. Otherwise resolveType is tried
        // against type, or against clazz when type is null.
        Type type3 = fieldType;
        if (!(fieldType instanceof Class)) {
            type3 = resolveType(clazz, (type != null) ? type : clazz, fieldType);
        }
        boolean b = false;
        Class<?> fieldClass2;
        // fieldClass changes only when resolution gave a different Type that is a
        // ParameterizedType or a Class. Any other result keeps the raw class.
        if (type3 != fieldType) {
            if (type3 instanceof ParameterizedType) {
                fieldClass2 = g10.y(type3);
            }
            else {
                fieldClass2 = fieldClass;
                if (type3 instanceof Class) {
                    fieldClass2 = g10.y(type3);
                }
            }
        }
        else {
            fieldClass2 = fieldClass;
        }
        this.fieldType = type3;
        this.fieldClass = fieldClass2;
        // Arrays and b10 implementors never count as enum types.
        if (!fieldClass2.isArray() && fieldClass2.isEnum() && !b10.class.isAssignableFrom(fieldClass2)) {
            b = true;
        }
        this.isEnumType = b;
    }

    /**
     * Builds an entry from types that are already resolved. With no annotation, format is null and
     * alternateNames is empty, and a given field is always read directly.
     */
    public JsonFieldInfo(final String name, final Class<?> ownerClass, final Class<?> fieldClass, final Type fieldType, final Field field, final int order, final int n) {
        this.order = 0;
        this.name = name;
        this.ownerClass = ownerClass;
        this.fieldClass = fieldClass;
        this.fieldType = fieldType;
        this.method = null;
        this.field = field;
        this.order = order;
        this.isEnumType = (fieldClass.isEnum() && !b10.class.isAssignableFrom(fieldClass));
        this.fieldAnnotation = null;
        this.annotation = null;
        if (field != null) {
            final int modifiers = field.getModifiers();
            this.useFieldAccess = true;
            this.isTransient = Modifier.isTransient(modifiers);
        }
        else {
            this.isTransient = false;
            this.useFieldAccess = false;
        }
        this.isFinal = false;
        long n2 = -3750763034362895579L;
        for (int i = 0; i < name.length(); ++i) {
            n2 = (n2 ^ name.charAt(i)) * 1099511628211L;
        }
        this.nameHash = n2;
        this.format = null;
        this.alternateNames = new String[0];
    }

    /**
     * Substitutes type variables in type2 with the arguments they take in type, or in clazz's
     * generic superclass. type2 comes back unchanged whenever nothing can be substituted,
     * including when clazz or type is null.
     */
    public static Type resolveType(final Class<?> clazz, final Type type, final Type type2) {
        if (clazz != null && type != null) {
            // A generic array resolves its component. If the component changes, the result is the
            // class of a zero-length array whose element class comes from g10.y.
            if (type2 instanceof GenericArrayType) {
                final Type genericComponentType = ((GenericArrayType)type2).getGenericComponentType();
                final Type resolveType = resolveType(clazz, type, genericComponentType);
                if (genericComponentType == resolveType) {
                    return type2;
                }
                return Array.newInstance(g10.y(resolveType), 0).getClass();
            }
            // When g10.F returns false for the context type, no substitution is attempted.
            if (!g10.F(type)) {
                return type2;
            }
            // A bare variable is matched by name against the raw class's type parameters and
            // replaced by the argument at the same index. With no match, it falls through and
            // comes back unchanged.
            if (type2 instanceof TypeVariable) {
                final ParameterizedType parameterizedType = (ParameterizedType)g10.C(type);
                final Class<?> rawClass = g10.y(parameterizedType);
                final TypeVariable typeVariable = (TypeVariable)type2;
                for (int n = 0; n < rawClass.getTypeParameters().length; ++n) {
                    if (rawClass.getTypeParameters()[n].getName().equals(typeVariable.getName())) {
                        return parameterizedType.getActualTypeArguments()[n];
                    }
                }
            }
            if (type2 instanceof ParameterizedType) {
                final ParameterizedType parameterizedType2 = (ParameterizedType)type2;
                final Type[] actualTypeArguments = parameterizedType2.getActualTypeArguments();
                TypeVariable[] typeParameters;
                ParameterizedType parameterizedType3;
                // Arguments come from type itself when it is parameterized. Otherwise they come
                // from clazz's generic superclass, paired with that superclass's type parameters.
                // With neither, the loop below never runs.
                if (type instanceof ParameterizedType) {
                    parameterizedType3 = (ParameterizedType)type;
                    typeParameters = clazz.getTypeParameters();
                }
                else if (clazz.getGenericSuperclass() instanceof ParameterizedType) {
                    parameterizedType3 = (ParameterizedType)clazz.getGenericSuperclass();
                    typeParameters = clazz.getSuperclass().getTypeParameters();
                }
                else {
                    typeParameters = null;
                    parameterizedType3 = null;
                }
                boolean changed = false;
                Type[] array = null;
                for (int i = 0; i < actualTypeArguments.length && parameterizedType3 != null; ++i) {
                    final Type type3 = actualTypeArguments[i];
                    if (type3 instanceof TypeVariable) {
                        final TypeVariable typeVariable2 = (TypeVariable)type3;
                        for (int n4 = 0; n4 < typeParameters.length; ++n4) {
                            if (typeParameters[n4].getName().equals(typeVariable2.getName())) {
                                if (array == null) {
                                    array = parameterizedType3.getActualTypeArguments();
                                }
                                actualTypeArguments[i] = array[n4];
                                changed = true;
                            }
                        }
                    }
                }
                // A new wx is built only when some argument was substituted, using the updated
                // arguments and the original owner and raw types. For example, List<T> with T
                // bound to String gives a wx over [String] with raw type List.
                if (changed) {
                    return new wx(actualTypeArguments, parameterizedType2.getOwnerType(), parameterizedType2.getRawType());
                }
            }
        }
        return type2;
    }

    /**
     * Lower order comes first. Equal orders compare names lexicographically, so two entries are
     * equal only with the same order and the same name.
     */
    @Override
    public int compareTo(final JsonFieldInfo rpjsonFieldInfo) {
        if (this.order < rpjsonFieldInfo.order) {
            return -1;
        }
        if (this.order > rpjsonFieldInfo.order) {
            return 1;
        }
        return this.name.compareTo(rpjsonFieldInfo.name);
    }

    /**
     * True for the same instance, or for entries with equal order and equal name; matching order
     * alone is not enough.
     */
    public boolean isSameOrder(final JsonFieldInfo rpjsonFieldInfo) {
        return rpjsonFieldInfo == this || this.compareTo(rpjsonFieldInfo) == 0;
    }

    /**
     * Otherwise method is invoked with no arguments, so on that path it must be a getter.
     */
    public Object getValue(final Object o) throws IllegalAccessException, InvocationTargetException {
        if (this.useFieldAccess) {
            return this.field.get(o);
        }
        return this.method.invoke(o, new Object[0]);
    }

    public RPJSONField getAnnotation() {
        if (this.annotation != null) {
            return this.annotation;
        }
        return this.fieldAnnotation;
    }

    /**
     * Uses method whenever it is present, even when useFieldAccess is set, so method must take
     * exactly one argument here.
     */
    public void setValue(final Object o, final Object o2) throws IllegalAccessException, InvocationTargetException {
        if (this.method != null) {
            this.method.invoke(o, o2);
            return;
        }
        this.field.set(o, o2);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
