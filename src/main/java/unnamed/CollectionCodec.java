/*
 * Converts Java collections to JSON arrays and back, acting as both an ObjectSerializer and a
 * JsonConverter. Writing walks the collection in iteration order. Integer and Long elements are
 * written directly, and every other element goes to the handler the context's resolver picks for
 * its class. The context's serialContext points at this collection while elements are written and
 * is restored afterwards. Reading maps the requested Type to a concrete collection class, then
 * lets the JsonContext fill it with elements of the declared item type.
 */
package unnamed;

import com.alibaba.security.common.json.RPJSONArray;
import com.alibaba.security.common.json.RPJSONException;
import com.alibaba.security.common.json.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public class CollectionCodec implements ObjectSerializer, JsonConverter {

    /**
     * Shared instance; the class holds no per-call fields, so one instance can serve every call.
     */
    public static final CollectionCodec INSTANCE = new CollectionCodec();

    public CollectionCodec() {
    }

    @Override
    public void write(SerializeContext context, Object object, Object fieldName, Type fieldType) throws IOException {
        final JsonValueWriter out = context.writer;

        // A null collection becomes [] when WriteNullListAsEmpty is on, otherwise the literal
        // null.
        if (object == null) {
            if ((out.features & SerializerFeature.WriteNullListAsEmpty.mask) != 0) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }

        // The element type is looked up only under WriteClassName; otherwise null is passed to
        // element handlers as the field type.
        Type elementType = null;
        if ((out.features & SerializerFeature.WriteClassName.mask) != 0) {
            elementType = TypeConverter.getCollectionItemType(fieldType);
        }

        int i = 0;
        Collection collection = (Collection) object;

        SerialContext parent = context.serialContext;
        // Pushes a context entry for this collection; the finally block restores the parent even
        // when an element handler throws.
        context.setContext(parent, object, fieldName, 0);

        // Under WriteClassName, an exact HashSet is prefixed with Set and an exact TreeSet with
        // TreeSet before the bracket; subclasses get no prefix because classes are compared by
        // identity.
        if ((out.features & SerializerFeature.WriteClassName.mask) != 0) {
            if (HashSet.class == collection.getClass()) {
                out.append("Set");
            } else if (TreeSet.class == collection.getClass()) {
                out.append("TreeSet");
            }
        }

        try {
            out.write('[');

            for (Object item : collection) {
                // idx is the element's position: it decides the comma and is passed as the field
                // name to element handlers. Null elements still take a position.
                int idx = i++;
                if (idx != 0) {
                    out.write(',');
                }
                if (item == null) {
                    out.writeNull();
                    continue;
                }

                Class<?> clazz = item.getClass();

                if (clazz == Integer.class) {
                    out.writeInt((Integer) item);
                } else if (clazz == Long.class) {
                    out.writeLong((Long) item);
                    // Under WriteClassName a Long gets a trailing L, so 5 is written as 5L.
                    if ((out.features & SerializerFeature.WriteClassName.mask) != 0) {
                        out.write('L');
                    }
                } else {
                    ObjectSerializer handler = context.resolver.getHandler(clazz);
                    handler.write(context, item, idx, elementType);
                }
            }

            out.write(']');
        } finally {
            context.serialContext = parent;
        }
    }

    @Override
    public <T> T fromJson(JsonContext context, Type type, Object fieldName) {
        final JsonLexer lexer = context.lexer;
        // When the current token is 8, the lexer is advanced with 16 as its argument and null is
        // returned without building a collection.
        if (lexer.token() == 8) {
            lexer.nextToken(16);
            return null;
        }

        // An RPJSONArray request is filled directly by the context, with no item type.
        if (type == RPJSONArray.class) {
            RPJSONArray array = new RPJSONArray();
            context.parseArray(array);
            return (T) array;
        }

        Class<?> clazz = null;
        Type t = type;
        // Unwraps a ParameterizedType to its raw class, e.g. List<String> to List. Any other Type
        // kind, such as a wildcard or a type variable, throws RPJSONException.
        for (; ; ) {
            if (t instanceof Class<?>) {
                clazz = (Class<?>) t;
                break;
            }
            if (t instanceof ParameterizedType) {
                t = ((ParameterizedType) t).getRawType();
            } else {
                throw new RPJSONException("TODO");
            }
        }

        Collection list;
        // The order of the checks matters: the first concrete type the requested class can hold
        // wins. So Set and Object get HashSet, SortedSet gets TreeSet, and List gets ArrayList.
        if (clazz == AbstractCollection.class || clazz == Collection.class) {
            list = new ArrayList();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            list = new HashSet();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            list = new LinkedHashSet();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            list = new TreeSet();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            list = new ArrayList();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            // EnumSet needs the enum class up front; it is taken from the first type argument when
            // the type is parameterized.
            Type itemType0 = null;
            if (type instanceof ParameterizedType) {
                itemType0 = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                itemType0 = Object.class;
            }
            list = EnumSet.noneOf((Class<Enum>) itemType0);
        } else {
            // Any other class is created with its no-arg constructor; any failure is rethrown as
            // RPJSONException naming the class.
            try {
                list = (Collection) clazz.newInstance();
            } catch (Exception e) {
                throw new RPJSONException("create instane error, class " + clazz.getName());
            }
        }

        // Fills the new collection from the JSON array. Each element is converted to the item type
        // derived from the original type, not from the raw class.
        context.parseArray(TypeConverter.getCollectionItemType(type), list, fieldName);

        return (T) list;
    }
}
