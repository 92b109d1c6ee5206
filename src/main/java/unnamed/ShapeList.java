/*
 * Keeps trim-path contents in insertion order and applies them to a Path in reverse order, last
 * added first, through PathUtils.applyTrimPath.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeList {

    public List<ShapeTrimPathContent> items = new ArrayList<>();

    public void addItem(ShapeTrimPathContent shapePath) {
        items.add(shapePath);
    }

    public void drawAll(Path drawPath) {
        for (int i = items.size() - 1; i >= 0; i--) {
            PathUtils.applyTrimPath(drawPath, items.get(i));
        }
    }

}
