/*
 * Builds a RectangleShapeData from a Lottie JsonReader. "nm" gives the name, "p" the position via
 * PositionParser, "s" the size via ContentParser.parsePoint, "hd" the hidden flag, and "d" the
 * direction value. isCcw is true only when the direction value is 3. Missing keys leave null or
 * false, apart from isCcw, which keeps the value taken from variant.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapePathParser {

  /**
   * Option positions 0 to 4 match the switch cases in the same order.
   */
  public static JsonReader.Options NAMES = JsonReader.Options.of("nm", "p", "s", "hd", "d");

  public static RectangleShapeData parse(
      JsonReader reader, LottieComposition composition, int variant) throws IOException {
    // variant sets the starting isCcw, and a "d" key read later overrides it.
    boolean isCcw = variant == 3;
    String name = null;
    AnimatableValue<PointF, PointF> position = null;
    PointKeyframeAnimation size = null;
    boolean hidden = false;

    while (reader.N()) {
      switch (reader.W(NAMES)) {
        case 0:
          name = reader.S();
          break;
        case 1:
          position = PositionParser.parsePosition(reader, composition);
          break;
        case 2:
          size = ContentParser.parsePoint(reader, composition);
          break;
        case 3:
          hidden = reader.O();
          break;
        case 4:
          isCcw = reader.Q() == 3;
          break;
        default:
          reader.X();
          reader.Y();
      }
    }

    return new RectangleShapeData(name, position, size, isCcw, hidden);
  }
}
