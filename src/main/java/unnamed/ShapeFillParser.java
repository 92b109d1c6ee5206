/*
 * Reads one Lottie shape-fill object key by key from a JsonReader and builds a ShapeFill,
 * delegating color and opacity parsing to ContentParser.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import android.graphics.Path;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeFillParser {

  public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");

  public static ShapeFill parse(
      JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    n0 opacity = null;
    AnimatableColorValue color = null;
    boolean fillEnabled = false;
    boolean hidden = false;
    // Fill type 1, also the default when the key is absent, maps to WINDING; any other value maps
    // to EVEN_ODD.
    int fillTypeInt = 1;

    while (reader.hasNext()) {
      // selectName returns the index of the matching key in NAMES, so case numbers follow that
      // list's order; unmatched keys return -1 and are skipped with their values.
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          color = ContentParser.parseColorValue(reader, composition);
          break;
        case 2:
          opacity = ContentParser.parseIntegerValue(reader, composition);
          break;
        case 3:
          fillEnabled = reader.nextBoolean();
          break;
        case 4:
          fillTypeInt = reader.nextInt();
          break;
        case 5:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    return new ShapeFill(
        name,
        fillEnabled,
        fillTypeInt == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD,
        color,
        opacity,
        hidden);
  }
}
