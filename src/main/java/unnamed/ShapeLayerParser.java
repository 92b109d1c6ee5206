/*
 * Reads name, index, transform and hidden flag from JSON into a ShapePath, matching keys through
 * NAMES and using defaults for missing keys. The caller must have opened the object already and
 * must close it afterwards, because this method does neither.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeLayerParser {

    public static JsonReader.Options NAMES = JsonReader.Options.of("nm", "ind", "ks", "hd");

    public static ShapePath parse(
            JsonReader reader, LottieComposition composition) throws IOException {
        String mm = null;
        int ind = 0;
        TransformData animatableTransform = null;

        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    mm = reader.nextString();
                    break;
                case 1:
                    ind = reader.nextInt();
                    break;
                case 2:
                    // ContentParser reads the whole "ks" value, including any nested objects.
                    animatableTransform = ContentParser.parseTransformData(reader, composition);

                    break;
                case 3:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
            }
        }

        return new ShapePath(mm, ind, animatableTransform, hidden);
    }

}
