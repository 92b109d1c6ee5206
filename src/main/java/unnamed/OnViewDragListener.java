package unnamed;

import android.view.View;

/**
 * 布局拖拽监听
 */
public interface OnViewDragListener {

    /**
     * @param dx:拖动坐标差(x)
     * @param dy:拖动坐标差(y)
     */
    void onDrag(View view, float dx, float dy);


}
