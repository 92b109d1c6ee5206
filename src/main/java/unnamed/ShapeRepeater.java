/*
 * Repeats the contents listed before it several times, each copy under its own transform. The
 * constructor takes copy-count and offset animations from the y10 model, passes each to
 * baseLayer.i and passes this to each one's a method. It also takes an eb0 transform bound to the
 * same layer. d must run before drawing or path queries: it moves all earlier contents out of the
 * caller's list into repeaterContent, once. g and getPath both loop from the last copy to the
 * first, using the transform for index plus offset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class ShapeRepeater implements va, ay, xe, s2.b, pk {
    public final LottieDrawable drawable;
    public final s2<Float, Float> copies;
    public final s2<Float, Float> offset;
    public final eb0 transform;
    /**
     * Null until d runs. b, c, g and getPath all use it, so d must come first.
     */
    public g8 repeaterContent;
    public final boolean hidden;
    public final String name;
    public final com.airbnb.lottie.model.layer.a layer;
    /**
     * Scratch objects reused on every call. The path returned by getPath is this same object, so
     * the next getPath call overwrites it.
     */
    public final Matrix transformMatrix = new Matrix();
    public final Path repeaterPath = new Path();

    public ShapeRepeater(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a baseLayer, y10 repeater) {
        this.drawable = lottieDrawable;
        this.layer = baseLayer;
        this.name = repeater.c();
        this.hidden = repeater.f();
        this.copies = repeater.b().a();
        baseLayer.i(this.copies);
        this.copies.a(this);
        this.offset = repeater.d().a();
        baseLayer.i(this.offset);
        this.offset.a(this);
        this.transform = repeater.e().b();
        this.transform.a(baseLayer);
        this.transform.b(this);
    }

    @Override
    public void a() {
        // Any change reported here only invalidates the drawable so it redraws.
        this.drawable.invalidateSelf();
    }

    @Override
    public void b(List<f8> contentsBefore, List<f8> contentsAfter) {
        this.repeaterContent.b(contentsBefore, contentsAfter);
    }

    @Override
    public void c(RectF localRect, Matrix parentMatrix, boolean channelUseBounds) {
        this.repeaterContent.c(localRect, parentMatrix, channelUseBounds);
    }

    /**
     * Runs at most once. It rewinds the iterator to this repeater's own position, then removes
     * every earlier content, collecting them newest first. Reversing the list restores their
     * original order before they are wrapped as repeaterContent.
     */
    @Override
    public void d(ListIterator<f8> contentsBefore) {
        if (this.repeaterContent != null) {
            return;
        }
        while (contentsBefore.hasPrevious()) {
            if (contentsBefore.previous() == this) {
                break;
            }
        }
        // Take over every content that precedes this repeater
        List<f8> contents = new ArrayList<>();
        while (contentsBefore.hasPrevious()) {
            contents.add(contentsBefore.previous());
            contentsBefore.remove();
        }
        Collections.reverse(contents);
        this.repeaterContent = new g8(this.drawable, this.layer, "Repeater", this.hidden, contents, null);
    }

    @Override
    public <T> void e(T property, @Nullable at<T> callback) {
        // transform.c gets the property first. Only when it returns false are ws.q and ws.r routed
        // to copies and offset.
        if (this.transform.c(property, callback)) {
            return;
        }
        if (property == ws.q) {
            this.copies.m((at<Float>) callback);
        } else if (property == ws.r) {
            this.offset.m((at<Float>) callback);
        }
    }

    @Override
    public void f(nk keyPath, int depth, List<nk> accumulator, nk currentPartialKeyPath) {
        lu.l(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void g(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // The loop count is copies truncated to an int, so 2.7 draws indexes 1 and 0, while the
        // alpha fraction still divides by 2.7.
        float copies = this.copies.h().floatValue();
        float offset = this.offset.h().floatValue();
        float startOpacity = (Float) this.transform.i().h() / 100.0f;
        float endOpacity = (Float) this.transform.e().h() / 100.0f;
        // Example: copies 3 and offset 0 draw indexes 2, 1 and 0 with transforms for 2, 1 and 0.
        // lu.j gets fractions 2/3, 1/3 and 0 between the start and end opacities, which are
        // divided by 100 first.
        for (int i = ((int) copies) - 1; i >= 0; i--) {
            // Each copy starts again from parentMatrix and pre-concatenates its own transform, so
            // one copy's matrix does not carry into the next.
            this.transformMatrix.set(parentMatrix);
            this.transformMatrix.preConcat(this.transform.g(i + offset));
            this.repeaterContent.g(canvas, this.transformMatrix, (int) (parentAlpha * lu.j(startOpacity, endOpacity, i / copies)));
        }
    }

    @Override
    public Path getPath() {
        Path path = this.repeaterContent.getPath();
        this.repeaterPath.reset();
        float copies = this.copies.h().floatValue();
        float offset = this.offset.h().floatValue();
        for (int i = ((int) copies) - 1; i >= 0; i--) {
            // Unlike g, no parent matrix is involved. Each copy of the inner path is added under
            // its copy transform alone.
            this.transformMatrix.set(this.transform.g(i + offset));
            this.repeaterPath.addPath(path, this.transformMatrix);
        }
        return this.repeaterPath;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
