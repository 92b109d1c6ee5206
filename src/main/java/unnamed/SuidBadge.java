package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 靓号样式: the number in its own color and text style, on the number's 9-patch background.
 */
public class SuidBadge {
    public static void show(Activity activity, TextView view, String imageUrl, int textColor, int textStyle) {
        view.setTextColor(textColor);
        view.setTypeface(Typeface.create(view.getTypeface(), textStyle));
        ImageUtil.load9PatchBackground(activity, view, imageUrl, false);
    }
}
