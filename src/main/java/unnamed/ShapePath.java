/*
 * Immutable model of a named, indexed shape entry with a TransformData value and a hidden flag;
 * createContent turns it into drawable content for a LottieDrawable and a layer.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class ShapePath implements ContentModel {

    public final String name;

    public final int index;

    public final TransformData shapeType;
    public final boolean hidden;

    public ShapePath(String name, int index, TransformData shapeType, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shapeType = shapeType;
        this.hidden = hidden;
    }

    @Override public ContentGroup createContent(LottieDrawable drawable,
        com.airbnb.lottie.model.layer.a layer) {
        // Hands this model to a new TrimPathContent on each call.
        return new TrimPathContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public TransformData getShapeType() {
        return shapeType;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override public String toString() {
        // Shows only name and index.
        return "ShapePath{" + "name=" + name + ", index=" + index + '}';
    }
}
