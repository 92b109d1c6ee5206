/*
 * Holds one vertex of a curve with its incoming and outgoing tangent points as mutable PointF
 * objects that the setters change in place.
 */
package unnamed;

import android.graphics.PointF;

import androidx.annotation.RestrictTo;

/**
 * Holds a vertex together with its in and out tangent points.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BezierCurveData {
    public final PointF vertex;
    public final PointF inTangent;
    public final PointF outTangent;

    /**
     * Each point starts as a fresh PointF at the origin, so the setters never touch shared
     * objects.
     */
    public BezierCurveData() {
        vertex = new PointF();
        inTangent = new PointF();
        outTangent = new PointF();
    }

    /**
     * Stores the given PointF references themselves, so later setters also change the caller's
     * points.
     */
    public BezierCurveData(PointF vertex, PointF inControl, PointF outControl) {
        this.vertex = vertex;
        this.inTangent = inControl;
        this.outTangent = outControl;
    }

    public PointF getVertex() {
        return vertex;
    }

    public PointF getInTangent() {
        return inTangent;
    }

    public PointF getOutTangent() {
        return outTangent;
    }

    public void setVertex(float x, float y) {
        vertex.set(x, y);
    }

    public void setInTangent(float x, float y) {
        inTangent.set(x, y);
    }

    public void setOutTangent(float x, float y) {
        outTangent.set(x, y);
    }
}
