/*
 * Converts Boolean values to JSON text and back, through one shared INSTANCE. On writing, true and
 * false become their literals, and a null becomes either false or a JSON null, depending on the
 * writer's feature flags. On reading, the code accepts boolean literals, integer literals, or any
 * other value that the context can parse, and hands that value to TypeConverter.
 */
package unnamed;

import com.alibaba.security.common.json.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

public final class BooleanCodec implements JsonSerializer, JsonConverter {
    public static final BooleanCodec INSTANCE = new BooleanCodec();

    @Override
    public void write(SerializeContext context, Object object, Object fieldName, Type fieldType) throws IOException {
        JsonValueWriter writer = context.writer;

        Boolean value = (Boolean) object;
        if (value == null) {
            // A null is written as false only when the WriteNullBooleanAsFalse bit is set in the
            // writer's feature mask.
            if ((writer.features & SerializerFeature.WriteNullBooleanAsFalse.mask) != 0) {
                writer.write("false");
            } else {
                writer.writeNull();
            }

            return;
        }

        if (value) {
            writer.write("true");
        } else {
            writer.write("false");
        }
    }

    @Override
    public <T> T fromJson(JsonContext context, Type type, Object fieldName) {
        JsonLexer lexer = context.lexer;
        int token = lexer.token();

        // Token codes: 6 true literal, 7 false literal, 2 integer literal; 16 is the next expected token
        Boolean value;
        if (token == 6) {
            lexer.nextToken(16);
            value = Boolean.TRUE;
        } else if (token == 7) {
            lexer.nextToken(16);
            value = Boolean.FALSE;
        } else if (token == 2) {
            int intValue = lexer.intValue();
            lexer.nextToken(16);
            // Only exactly 1 maps to true, so 0, 2 and -1 all yield false.
            value = intValue == 1 ? Boolean.TRUE : Boolean.FALSE;
        } else {
            // Any other token is parsed as a generic value. A parsed null returns null rather than
            // false, and otherwise TypeConverter.cast decides the result.
            Object objValue = context.parse();

            if (objValue == null) {
                return null;
            }

            value = TypeConverter.cast(objValue);
        }
        return (T) value;
    }
}
