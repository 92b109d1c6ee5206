/*
 * Reads one shape-group object from a Lottie JsonReader into a ShapeGroup. "nm" gives the name,
 * "hd" the hidden flag, and "it" an array whose entries are each parsed by ShapeParser.parseShape.
 * Missing keys leave a null name, an empty list or false.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeGroupParser {
  /**
   * Option positions 0, 1 and 2 match the switch cases, so adding a key means adding a case with
   * the same index.
   */
  public static JsonReader.Options NAMES = JsonReader.Options.of("nm", "hd", "it");

  public static ShapeGroup parse(JsonReader reader, LottieComposition composition)
      throws IOException {
    String name = null;
    List<ContentModel> items = new ArrayList<>();
    boolean hidden = false;

    while (reader.N()) {
      switch (reader.W(NAMES)) {
        case 0:
          name = reader.S();
          break;
        case 1:
          hidden = reader.O();
          break;
        case 2:
          reader.e();
          while (reader.N()) {
            ContentModel newItem = ShapeParser.parseShape(reader, composition);
            // Entries the shape parser returns as null are dropped, so the list can be shorter
            // than the array.
            if (newItem != null) {
              items.add(newItem);
            }
          }
          reader.j();
          break;
        default:
          // Unknown keys fall here and are not used.
          reader.Y();
      }
    }
    return new ShapeGroup(name, items, hidden);
  }
}
