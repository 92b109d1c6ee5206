/*
 * Parses one Lottie path keyframe from JSON, marking it animated only when the next token opens an
 * object, scaling by screen density, then wrapping it with its composition.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class AnimatedLayerParser {
    public static PathKeyframe parse(JsonReader reader, LottieComposition composition) throws IOException {
        boolean animated = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        Keyframe anim = KeyframeParser.parse(reader, composition, MotionPathUtil.getDensity(), ValueParser.DEFAULT, animated);
        return new PathKeyframe(composition, anim);
    }
}
