/*
 * Scales a TextView's current pixel text size: TextSizeScaler first adjusts it for the given type,
 * then multiplies it by its scaleFactor and sets it back in pixels. Views that are not TextViews
 * are left unchanged.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 控件文本大小定制化
 */
public class AutoTextSizeSetter implements ViewAttrApplier {
    @Override
    public void apply(View view, BigDecimal type) {
        if (view instanceof TextView) {
            TextView txv = (TextView) view;
            float fontSize = txv.getTextSize();
            TextSizeScaler sizeScaler = TextSizeScaler.INSTANCE;
            fontSize = sizeScaler.adjustTextSize(type, fontSize);
            txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * sizeScaler.scaleFactor);
        }
    }
}
