package unnamed;

import android.view.View;

/**
 * 点击图片外区域的回调
 */
public interface OnViewTapListener {

    /**
     * @param x 点击位置(x)
     * @param y 点击位置(y)
     */
    void onViewTap(View view, float x, float y);
}
