/*
 * Writes Float and Double values as JSON number text and reads JSON numbers back into the
 * requested numeric type. write emits null for NaN and infinite input, and null or 0 for a null
 * value depending on WriteNullNumberAsZero. It trims a trailing .0 and adds an F or D suffix when
 * WriteClassName is on. fromJson checks the lexer's current token: integer and decimal literals
 * are read straight from the lexer, which then advances. Anything else goes through parser.parse
 * and a TypeConverter cast.
 */
package unnamed;

import com.alibaba.security.common.json.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberCodec implements JsonSerializer, JsonConverter {

    public final static NumberCodec INSTANCE = new NumberCodec();

    /**
     * While this is null, doubles use Double.toString. When it is set, its pattern alone decides
     * the text and no .0 trimming applies.
     */
    private DecimalFormat decimalFormat = null;

    @Override
    public void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        final JsonValueWriter out = serializer.writer;

        if (object == null) {
            if ((out.features & SerializerFeature.WriteNullNumberAsZero.mask) != 0) {
                out.write('0');
            } else {
                out.writeNull();
            }
            return;
        }

        // Any non-Float object is cast to Double, so the value must be one of these two wrapper
        // types.
        if (object instanceof Float) {
            float floatValue = ((Float) object).floatValue();
            if (Float.isNaN(floatValue)) {
                out.writeNull();
            } else if (Float.isInfinite(floatValue)) {
                out.writeNull();
            } else {
                String floatText = Float.toString(floatValue);
                // Turns 3.0 into 3 while leaving 3.5 and exponent forms such as 1.0E10 untouched,
                // since only a final .0 is stripped.
                if (floatText.endsWith(".0")) {
                    floatText = floatText.substring(0, floatText.length() - 2);
                }
                out.write(floatText);
                if ((out.features & SerializerFeature.WriteClassName.mask) != 0) {
                    out.write('F');
                }
            }
        } else {
            double doubleValue = ((Double) object).doubleValue();
            if (Double.isNaN(doubleValue)) {
                out.writeNull();
            } else if (Double.isInfinite(doubleValue)) {
                out.writeNull();
            } else {
                String text;
                if (decimalFormat != null) {
                    text = decimalFormat.format(doubleValue);
                } else {
                    text = Double.toString(doubleValue);
                    if (text.endsWith(".0")) {
                        text = text.substring(0, text.length() - 2);
                    }
                }
                out.append(text);
                if ((out.features & SerializerFeature.WriteClassName.mask) != 0) {
                    out.write('D');
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T fromJson(JsonContext parser, Type clazz, Object fieldName) {
        JsonLexer lexer = parser.lexer;
        int token = lexer.token();

        // 2: integer literal token, 16: comma token
        if (token == 2) {
            // Floating targets parse the literal text itself, so 12 becomes 12.0 without passing
            // through longValue.
            if (clazz == double.class || clazz == Double.class) {
                String val = lexer.numberString();
                lexer.nextToken(16);
                return (T) Double.valueOf(Double.parseDouble(val));
            }
            if (clazz == float.class || clazz == Float.class) {
                String val = lexer.numberString();
                lexer.nextToken(16);
                return (T) Float.valueOf(Float.parseFloat(val));
            }

            long longValue = lexer.longValue();
            lexer.nextToken(16);

            // Narrowing keeps only the low bits: 300 read as a byte becomes 44, and 70000 read as
            // a short becomes 4464.
            if (clazz == short.class || clazz == Short.class) {
                return (T) Short.valueOf((short) longValue);
            } else if (clazz == byte.class || clazz == Byte.class) {
                return (T) Byte.valueOf((byte) longValue);
            }

            // Other targets get the smallest fitting wrapper: 42 gives an Integer and 3000000000
            // gives a Long.
            if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                return (T) Integer.valueOf((int) longValue);
            } else {
                return (T) Long.valueOf(longValue);
            }
        }

        // 3: float literal token
        if (token == 3) {
            if (clazz == double.class || clazz == Double.class) {
                String val = lexer.numberString();
                lexer.nextToken(16);
                return (T) Double.valueOf(Double.parseDouble(val));
            }
            if (clazz == float.class || clazz == Float.class) {
                String val = lexer.numberString();
                lexer.nextToken(16);
                return (T) Float.valueOf(Float.parseFloat(val));
            }

            // Non-floating targets keep full precision as a BigDecimal. shortValue and byteValue
            // drop the fraction before narrowing, so 3.9 read as a short is 3.
            BigDecimal decimalValue = lexer.decimalValue();
            lexer.nextToken(16);

            if (clazz == short.class || clazz == Short.class) {
                return (T) Short.valueOf(decimalValue.shortValue());
            } else if (clazz == byte.class || clazz == Byte.class) {
                return (T) Byte.valueOf(decimalValue.byteValue());
            }

            return (T) decimalValue;
        }

        // Other tokens are parsed as a general value first. A null result returns null even when
        // the target is a primitive type.
        Object value = parser.parse();
        if (value == null) {
            return null;
        }

        if (clazz == double.class || clazz == Double.class) {
            return (T) TypeConverter.castToDouble(value);
        }

        if (clazz == float.class || clazz == Float.class) {
            return (T) TypeConverter.castToFloat(value);
        }

        if (clazz == short.class || clazz == Short.class) {
            return (T) TypeConverter.castToShort(value);
        }

        if (clazz == byte.class || clazz == Byte.class) {
            return (T) TypeConverter.castToByte(value);
        }

        // Any other target, including Integer and Long, receives a BigDecimal here.
        return (T) TypeConverter.castToBigDecimal(value);
    }
}
