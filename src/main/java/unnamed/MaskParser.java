/*
 * Reads one mask object from a Lottie JSON stream into a Mask. Recognized keys set the inversion
 * flag, mode, path data and opacity; any other key's value is skipped, and absent keys leave null
 * or false.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MaskParser {

  public static Mask parse(JsonReader reader, LottieComposition composition) throws IOException {
    Mask.MaskMode mode = null;
    boolean inverted = false;
    TransformData maskPath = null;
    IntegerKeyframeAnimation opacity = null;
    reader.beginObject();
    while(reader.hasNext()) {
      String name = reader.nextName();
      switch(name) {
        case "inv":
          inverted = reader.nextBoolean();
          break;
        case "mode":
          String maskMode = reader.nextString();
          // a, s and n map directly; i is kept as intersect but adds a warning to the composition;
          // any other value is logged and read as add.
          switch(maskMode) {
            case "a":
              mode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              mode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "n":
              mode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            case "i":
              composition.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
              mode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            default:
              Logger3.warning("Unknown mask mode " + maskMode + ". Defaulting to Add.");
              mode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskPath = ContentParser.parseTransformData(reader, composition);
          break;
        case "o":
          opacity = ContentParser.parseInteger(reader, composition);
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();

    // mode, path and opacity are null when their keys are absent.
    return new Mask(mode, maskPath, opacity, inverted);
  }

}
