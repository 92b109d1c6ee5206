/*
 * Reads one font object from a Lottie JsonReader into a FontInfo while reader.N() returns true.
 * The keys fFamily, fName, fStyle and ascent are matched by their position in FONT_KEYS, and names
 * outside that list go to the default branch.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FontParser {
  public static final JsonReader.Options FONT_KEYS = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");

  public static FontInfo parseFont(JsonReader reader) throws IOException {
    reader.g();
    String family = null;
    String name = null;
    String style = null;
    // Keys missing from the object leave their strings null and ascent at 0.
    float ascent = 0f;
    while (reader.N()) {
      switch (reader.selectName(FONT_KEYS)) {
        case 0:
          family = reader.S();
          break;
        case 1:
          name = reader.S();
          break;
        case 2:
          style = reader.S();
          break;
        case 3:
          ascent = (float) reader.P();
          break;
        default:
          reader.X();
          reader.Y();
      }
    }
    reader.k();
    return new FontInfo(family, name, style, ascent);
  }

}
