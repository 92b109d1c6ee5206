/*
 * Writes String values as JSON strings, or as JSON null when the value is null. Reading returns
 * whatever the context's parse yields, cast to the requested type without any check.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class StringCodec implements JsonSerializer, JsonConverter {
    public static StringCodec INSTANCE = new StringCodec();

    @Override
    public void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType)
            throws IOException {

        String string = (String) object;
        JsonValueWriter out = serializer.out;

        if (string == null) {
            out.writeNull();
            return;
        }

        out.writeString(string);
    }

    @Override
    public <T> T fromJson(JsonContext jsonContext, Type type, Object o) {
        return (T) jsonContext.parse();
    }
}
