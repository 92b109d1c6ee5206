/*
 * Named group of child content models with a hidden flag. toContent builds a ShapeGroupContent
 * from it for the given drawable and layer.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup implements ContentModel {
    public final String name;
    public final List<ContentModel> shapes;
    public final boolean hidden;

    public ShapeGroup(String name, List<ContentModel> shapes, boolean hidden) {
        this.name = name;
        // The list is stored by reference, not copied, so later changes to the caller's list show
        // through getShapes.
        this.shapes = shapes;
        this.hidden = hidden;
    }

    @Override public ContentGroup toContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new ShapeGroupContent(drawable, layer, this);
    }

    public List<ContentModel> getShapes() {
        return shapes;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override public String toString() {
        return "ShapeGroup{" +
                "name='" + name + '\'' +
                " Shapes: " + Arrays.toString(shapes.toArray()) +
                '}';
    }
}
