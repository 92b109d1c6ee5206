/*
 * Converts dp and sp to whole pixels: dp goes through ScreenUtil, and sp through the display
 * metrics of the given context.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * 弹幕用的尺寸换算：dp 与 sp 转成 px。
 */
public class DimenUtils {

    public static int dpToPx(Context context, float dpValue) {
        return ScreenUtil.dp2px(context, dpValue);
    }

    public static int spToPx(Context context, float spValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10.4 px gives
        // 10, and 10.6 gives 11.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
