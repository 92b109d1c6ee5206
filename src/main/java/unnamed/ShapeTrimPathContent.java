/*
 * Holds the trim settings of one shape: the trim type, a multiple flag, and three float animations
 * for start, end and offset, each created from the ShapeTrimPath model. The constructor registers
 * the three animations with the layer and subscribes this object to their changes. onValueChanged
 * then forwards every change to the listeners added through addListener, in the order they were
 * added. setContents does nothing.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public class ShapeTrimPathContent implements ContentGroup, BaseKeyframeAnimation.ValueChangedListener {
    public final String name;
    public final boolean multiple;
    /**
     * onValueChanged reads the size on every loop step, so a listener added during a notification
     * is reached in the same pass.
     */
    public final List<BaseKeyframeAnimation.ValueChangedListener> listeners = new ArrayList<>();
    public final ShapeTrimPath.Type type;
    public final BaseKeyframeAnimation<?, Float> start;
    public final BaseKeyframeAnimation<?, Float> end;
    public final BaseKeyframeAnimation<?, Float> offset;

    public ShapeTrimPathContent(com.airbnb.lottie.model.layer.a layer, ShapeTrimPath shapeTrimPath) {
        this.name = shapeTrimPath.c();
        this.multiple = shapeTrimPath.g();
        this.type = shapeTrimPath.f();
        this.start = shapeTrimPath.e().a();
        this.end = shapeTrimPath.b().a();
        this.offset = shapeTrimPath.d().a();
        layer.i(this.start);
        layer.i(this.end);
        layer.i(this.offset);
        // Subscribing to all three animations means a change in any one of them triggers one full
        // onValueChanged pass.
        this.start.addUpdateListener(this);
        this.end.addUpdateListener(this);
        this.offset.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onValueChanged();
        }
    }

    public void addListener(BaseKeyframeAnimation.ValueChangedListener valueChangedListener) {
        this.listeners.add(valueChangedListener);
    }

    @Override
    public void setContents(List<ContentGroup> list, List<ContentGroup> list2) {
    }

    public ShapeTrimPath.Type getType() {
        return this.type;
    }

    public BaseKeyframeAnimation<?, Float> getStart() {
        return this.start;
    }

    public BaseKeyframeAnimation<?, Float> getEnd() {
        return this.end;
    }

    public BaseKeyframeAnimation<?, Float> getOffset() {
        return this.offset;
    }

    public boolean isMultiple() {
        return this.multiple;
    }
}
