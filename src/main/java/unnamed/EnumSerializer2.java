/*
 * Writes an enum value to JSON either as the text of its toString or as its ordinal number,
 * depending on the writer's feature bits. With the toString feature on, the quote style follows
 * the single-quote feature. Otherwise an enum whose ordinal is 2 is written as the bare integer 2.
 */
package unnamed;

import com.alibaba.security.common.json.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

public class EnumSerializer2 implements JsonSerializer {
    @Override
    public void write(SerializeContext serializer, Object object, final Object fieldName, Type fieldType) throws IOException {
        JsonValueWriter out = serializer.out;

        if ((out.features & SerializerFeature.WriteEnumUsingToString.mask) != 0) {
            String value = ((Enum<?>) object).toString();
            if ((out.features & SerializerFeature.UseSingleQuotes.mask) != 0) {
                out.writeStringWithSingleQuote(value);
            } else {
                out.writeStringWithDoubleQuote(value, '\0', false);
            }
        } else {
            int ordinal = ((Enum<?>) object).ordinal();
            out.writeInt(ordinal);
        }
    }
}
