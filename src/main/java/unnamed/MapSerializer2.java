/*
 * Writes a Map as a JSON object through the context's writer. A null map becomes null. If the map
 * has already been seen, only a reference is written. Otherwise the map is pushed as the current
 * context, and each entry goes through the name and value filters and key and value processing
 * before its key and value are written. An optional class-name entry is written first. The
 * previous context is restored in a finally block even if a value serializer throws.
 */
package unnamed;

import com.alibaba.security.common.json.RPJSONObject;
import com.alibaba.security.common.json.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class MapSerializer2 implements JsonSerializer {

  @Override
  public void write(SerializeContext context, Object object, Object fieldName, Type fieldType)
      throws IOException {

    final JsonValueWriter out = context.writer;

    if (object == null) {
      out.writeNull();
      return;
    }

    @SuppressWarnings("unchecked")
    Map<Object, Object> map = (Map<Object, Object>) object;
    boolean containsReference = false;

    Class<?> mapClass = map.getClass();

    // The @type check is made only for these exact classes, not subclasses. When such a map
    // already carries @type, the WriteClassName entry is not added again.
    if (mapClass == RPJSONObject.class
        || mapClass == HashMap.class
        || mapClass == LinkedHashMap.class) {
      containsReference = map.containsKey("@type");
    }

    // Sorting is skipped for maps that already have a defined order. If TreeMap cannot order the
    // keys, for example mixed non-comparable types, the exception is swallowed and the original
    // order is kept.
    if ((out.features & SerializerFeature.SortField.mask) != 0
        && !(map instanceof SortedMap)
        && !(map instanceof LinkedHashMap)) {
      try {
        map = new TreeMap<Object, Object>(map);
      } catch (Exception e) {
        // 忽略
      }
    }

    // The reference lookup uses object, the original map, even when map has been replaced by a
    // sorted copy.
    IdentityHashMap<Object, SerialContext> references = context.seen;
    if (references != null && references.containsKey(object)) {
      context.writeReference(object);
      return;
    }

    SerialContext parentParentContext = context.current;

    context.push(parentParentContext, object, fieldName, 0);

    try {
      out.write('{');
      context.indent();

      // true means nothing has been written yet. For example, the first entry sees true and writes
      // no comma, then sets the flag to false so the second entry is preceded by a comma. The
      // class-name entry clears the flag so the first real entry also gets a comma.
      boolean commaFlag = true;

      if ((out.features & SerializerFeature.WriteClassName.mask) != 0
          && !containsReference) {
        out.writeString(context.config.typeKey, false);
        out.writeTypeName(object.getClass().getName());
        commaFlag = false;
      }

      Class<?> preClazz = null;
      JsonSerializer preWriter = null;

      for (Map.Entry<Object, Object> entry : map.entrySet()) {
        Object value = entry.getValue();

        Object entryKey = entry.getKey();

        if (!context.passesNameFilter(object, entryKey)) {
          continue;
        }

        if (!context.passesValueFilter(object, entryKey, value)) {
          continue;
        }

        Object key = context.processKey(object, entryKey, value);
        value = SerializeContext.processValue(context, object, key, value);

        // null values are dropped unless WriteMapNullValue is set. A value can also become null
        // through processValue.
        if (value == null
            && ((out.features & SerializerFeature.WriteMapNullValue.mask) == 0)) {
          continue;
        }

        if (key instanceof String) {
          String keyString = (String) key;

          if (!commaFlag) {
            out.write(',');
          }

          if ((out.features & SerializerFeature.PrettyFormat.mask) != 0) {
            context.writeNewLine();
          }
          out.writeString(keyString, true);
        } else {
          if (!commaFlag) {
            out.write(',');
          }

          // Non-enum keys are turned into JSON text and written as a raw key when
          // WriteNonStringKeyAsString is on. Otherwise writeKey handles them, and the colon is
          // written explicitly in both cases.
          if (((out.features & SerializerFeature.WriteNonStringKeyAsString.mask) != 0)
              && !(key instanceof Enum)) {
            String strKey = JsonUtil.toJSONString(key);
            context.writeRawKey(strKey);
          } else {
            context.writeKey(key);

          }

          out.write(':');
        }
        if (value == null) {
          out.writeNull();
        } else {
          Class<?> clazz = value.getClass();
          // The serializer for the last value class is cached. A map whose values are all Integer
          // looks up its serializer only once.
          if (clazz == preClazz) {
            JsonSerializer writer = preWriter;

            writer.write(context, value, key, null);
          } else {
            preClazz = clazz;
            preWriter = context.config.getSerializer(clazz);

            preWriter.write(context, value, key, null);
          }
        }

        commaFlag = false;
      }

    } finally {
      context.current = parentParentContext;
    }

    context.unindent();
    // The newline before the closing brace depends on map.size(), which also counts entries that
    // the filters skipped.
    if ((out.features & SerializerFeature.PrettyFormat.mask) != 0
        && map.size() > 0) {
      context.writeNewLine();
    }

    out.write('}');
  }
}
