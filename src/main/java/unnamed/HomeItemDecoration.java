/*
 * Adds top spacing to each RecyclerView item after the first by setting the top of its offset
 * rectangle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 首页板块之间的间距：除第一个外每个板块上方留 12dp。
 */
public class HomeItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public HomeItemDecoration(Context context) {
        // Converted to pixels once, when the decoration is built.
        spacing = ScreenUtil.dp2px(12);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // getChildAdapterPosition returns -1 for a view no longer in the adapter, so such views
        // get no offset, like position 0.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
