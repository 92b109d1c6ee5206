/*
 * Computes the animated point for a path keyframe by sampling the keyframe's path at the given
 * fraction of its length. A value callback that returns non-null overrides the sample, and a
 * keyframe without a path yields its start value. The PathMeasure is reloaded only when the
 * keyframe changes.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeValueCalculator extends BaseKeyframeAnimation2<PointF> {
    /**
     * Reused as the return value of every sampled call, so a caller keeping it must copy it before
     * the next getValue.
     */
    public final PointF point;
    public final float[] position;
    public PathMeasure pathMeasure;
    public PathKeyframe lastKeyframe;

    public PathKeyframeValueCalculator(List<? extends Keyframe<PointF>> list) {
        super(list);
        this.point = new PointF();
        this.position = new float[2];
        this.pathMeasure = new PathMeasure();
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.getPath();
        if (path == null) {
            return keyframe.startValue;
        }
        if (this.valueCallback != null) {
            PointF value = (PointF) this.valueCallback.getValue(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue, pathKeyframe.endValue, getKeyframeProgress(), keyframeProgress, getProgress());
            if (value != null) {
                return value;
            }
        }
        if (this.lastKeyframe != pathKeyframe) {
            // Reloading only for a different keyframe avoids re-measuring the same path each
            // frame; lastKeyframe records which path is loaded.
            this.pathMeasure.setPath(path, false);
            this.lastKeyframe = pathKeyframe;
        }
        // Distance is the fraction of total length, e.g. a 200-unit path at progress 0.25 samples
        // the point 50 units along; the tangent output is skipped by passing null.
        this.pathMeasure.getPosTan(this.pathMeasure.getLength() * keyframeProgress, this.position, null);
        this.point.set(this.position[0], this.position[1]);
        return this.point;
    }
}
