package unnamed;

import com.airbnb.lottie.LottieComposition;
import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PositionParser {

    /**
     * selectName returns 0, 1 and 2 in this order for k, x and y, and -1 for any other name, which
     * the default branch skips.
     */
    public static JsonReader.Options NAMES = JsonReader.Options.of("k", "x", "y");

    //获取到一个位置值
    public static PathPointValue parseAnimatableValue(JsonReader reader, LottieComposition composition) throws IOException {
        List<Keyframe<PointF>> list = new ArrayList<>();
        // An array is read as keyframes, which are passed as a group to processKeyframes; any
        // other token is read as a single static point using the current scale.
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(AnimatedLayerParser.parse(reader, composition));
            }
            reader.endArray();
            SupportedFeml.processKeyframes(list);
        } else {
            list.add(new Keyframe<>(JsonUtils.readPoint(reader, ScaleUtils.getScale())));
        }
        return new PathPointValue(list);
    }

    public static AnimatableValue<PointF, PointF> parsePosition(JsonReader reader, LottieComposition composition) throws IOException {
        PathPointValue aniPointValue = null;
        AxisValue aniX = null;
        AxisValue aniY = null;
        boolean hasExpression = false;
        reader.beginObject();
        // Loops until END_OBJECT rather than on hasNext; the default branch must consume both the
        // name and the value, or the loop would not advance.
        while (reader.peek() != JsonReader.Token.END_OBJECT) {
            // Combined k wins when present; otherwise x and y form a split value, and string x or
            // y values are skipped as expressions and produce one warning.
            switch (reader.selectName(NAMES)) {
                case 0:
                    aniPointValue = PositionParser.parseAnimatableValue(reader, composition);
                    break;
                case 1:
                    if (reader.peek() == JsonReader.Token.STRING) {
                        reader.skipValue();
                        hasExpression = true;
                    } else {
                        aniX = ContentParser.parseAxisValue(reader, composition);
                    }
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.STRING) {
                        reader.skipValue();
                        hasExpression = true;
                    } else {
                        aniY = ContentParser.parseAxisValue(reader, composition);
                    }
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (hasExpression) {
            composition.addWarning("Lottie doesn't support expressions.");
        }

        if (aniPointValue != null) {
            return aniPointValue;
        }
        // With neither k nor numeric x or y, both axes are null.
        return new SplitPointValue(aniX, aniY);
    }

}
