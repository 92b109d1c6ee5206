/*
 * Keyframe of points that builds its motion Path at construction, passing startValue, endValue and
 * the source keyframe's startValuePoint and endValuePoint to MotionPathUtil.createPath.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

//属性关键帧计算
public class PathKeyframe extends Keyframe<PointF> {
    @Nullable public Path path;
    public final Keyframe<PointF> sourceKeyframe;

    public PathKeyframe(Composition composition, Keyframe<PointF> keyframe) {
        super(composition, keyframe.startValue, keyframe.endValue,
                keyframe.interpolator, keyframe.startFrame, keyframe.endFrame);
        this.sourceKeyframe = keyframe;
        updatePath();
    }

    public void updatePath() {
        // A null endValue or equal endpoints leave path unchanged (null on first construction), so
        // getPath may return null.
        boolean equalValues = endValue != null && startValue != null && startValue.equals(endValue.x, endValue.y);
        if (endValue != null && !equalValues) {
            //计算动画path
            path = MotionPathUtil.createPath(startValue, endValue, sourceKeyframe.startValuePoint, sourceKeyframe.endValuePoint);
        }
    }

    @Nullable
    public Path getPath() {
        return path;
    }
}
