/*
 * Immutable shape model holding a name, an animatable position, a size animation, and reversed and
 * hidden flags. toContent turns it into an EllipseContent for the given drawable and layer.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

/**
 * Shape data for ellipse shape objects
 */
public class RectangleShapeData implements ContentModel {

    public final String name;
    public final AnimatableValue<PointF, PointF> position;
    /**
     * Size is held as a PointKeyframeAnimation, while position uses the more general
     * AnimatableValue type.
     */
    public final PointKeyframeAnimation size;
    public final boolean reversed;
    public final boolean hidden;

    public RectangleShapeData(String name, AnimatableValue<PointF, PointF> position, PointKeyframeAnimation size, boolean reversed, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.reversed = reversed;
        this.hidden = hidden;
    }

    @Override
    public ContentGroup toContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        // Each call creates a new EllipseContent that receives this model; nothing is cached here.
        return new EllipseContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public PointKeyframeAnimation getSize() {
        return size;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isReversed() {
        return reversed;
    }
}
