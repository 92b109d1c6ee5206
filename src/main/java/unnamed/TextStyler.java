package unnamed;

import android.app.Activity;
import android.widget.TextView;

/**
 * Chat bubble of a message: the text color, or defaultColor when it is 0, on the bubble's 9-patch
 * background.
 */
public class TextStyler {
    public static void applyRichText(Activity activity, TextView view, String popUrl, int defaultColor, int textColor) {
        view.setTextColor(textColor != 0 ? textColor : defaultColor);
        ImageUtil.load9PatchBackground(activity, view, popUrl, false);
    }
}
