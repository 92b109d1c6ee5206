/*
 * Shared parser that reads the next JSON number and multiplies it by scale, so 2.5 with scale 2
 * gives 5.0.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FloatParser implements ValueParser<Float> {
  public static final FloatParser instance = new FloatParser();

  @Override public Float parse(JsonReader reader, float scale) throws IOException {
    return JsonUtils.nextFloat(reader) * scale;
  }
}
