/*
 * Finds the view under a touch by walking the shown activity's window down from its decor view.
 * Children are tried topmost first, and the deepest clickable view whose visible area holds the
 * point is returned. The fields hold the state of a recording.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录最近的触摸操作：按下、抬起的位置、耗时和被点到的 View
 */
public class TouchRecorder {

    public boolean enabled;
    // 当前这次触摸的记录
    public final Map<String, String> params = new LinkedHashMap<>();
    // 最近的触摸记录
    public final List<String> records = new ArrayList<>();
    public long startTimeMillis;

    /**
     * 当前界面上触摸点所在的、最里层的可点击 View
     */
    public View findTouchedView(MotionEvent ev) {
        Activity activity = ActivityStack.getShowActivity();
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        // Raw coordinates are used because each view is tested against its global visible rect;
        // the fractions are dropped.
        return findView(activity.getWindow().getDecorView(), (int) ev.getRawX(), (int) ev.getRawY());
    }

    private View findView(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect rect = new Rect();
        // A view that is off screen or does not cover the point ends this branch, so its children
        // are skipped as well.
        if (!view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children draw on top, and the
            // first hit wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findView(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached only when no child matched; a view that is not clickable returns null, so its
        // parent is tried next.
        return view.isClickable() ? view : null;
    }
}
