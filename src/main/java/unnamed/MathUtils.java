/*
 * Small numeric helpers for clamping, floor division, interpolation and range checks, plus
 * conversion of a curve shape made of bezier segments into an android Path.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import java.util.List;

public class MathUtils {

    public static float clampFloat(float f, float min, float max) {
        return Math.max(min, Math.min(max, f));
    }

    public static int clampInt(int f, int min, int max) {
        return Math.max(min, Math.min(max, f));
    }

    // 向下取整的整数除法
    public static int floorDivInt(int x, int y) {
        // Java division truncates toward zero, so one is subtracted when the signs differ and
        // there is a remainder: -7 / 2 gives -3, which becomes -4.
        return ((x ^ y) < 0 && x % y != 0) ? x / y - 1 : x / y;
    }

    public static int floorModInt(int x, int y) {
        // The result takes the sign of y: floorModInt(-7, 2) is -7 - 2 * -4 = 1.
        return x - y * floorDivInt(x, y);
    }

    public static int floorModFloat(float x, float y) {
        // Both values are truncated to int first, so 5.9 mod 2.5 becomes 5 mod 2 = 1, and a y
        // between -1 and 1 becomes 0 and throws ArithmeticException.
        return floorModInt((int) x, (int) y);
    }

    /**
     * Holds the previous segment's end point while toPath runs; all calls share it.
     */
    public static PointF tempPoint = new PointF();

    public static void toPath(CurveShapeData shape, Path outPath) {
        outPath.reset();

        PointF vertex = shape.getStartPoint();
        outPath.moveTo(vertex.x, vertex.y);
        tempPoint.set(vertex.x, vertex.y);

        for (int i = 0; i < shape.getCurves().size(); i++) {
            BezierCurveData cData = (BezierCurveData) shape.getCurves().get(i);
            PointF cp1 = cData.getVertex();
            PointF cp0 = cData.getInTangent();
            PointF cp2 = cData.getOutTangent();
            if (cp1.equals(tempPoint) && cp0.equals(cp2)) {
                // If the point does not have in and out tangents, it can be implemented as a lineTo.
                outPath.lineTo(cp2.x, cp2.y);
            } else {
                // Each segment uses the vertex and the in tangent as control points and the out
                // tangent as its end point, which then becomes the start of the next segment.
                outPath.cubicTo(cp1.x, cp1.y, cp0.x, cp0.y, cp2.x, cp2.y);
            }
            tempPoint.set(cp2.x, cp2.y);
        }

        if (shape.isClosed()) {
            outPath.close();
        }
    }

    public static PointF addPoints(PointF point1, PointF point2) {
        return new PointF(point1.x + point2.x, point1.y + point2.y);
    }

    public static void collectMatching(TreeNode root, int lastDepth, List<TreeNode> result, TreeNode receiver, CommonCallback callback) {
        if (root.matches(callback.getName(), lastDepth)) {
            result.add(receiver.append(callback.getName()).bind(callback));
        }
    }

    public static boolean inRange(float val, float min, float max) {
        return val >= min && val <= max;
    }

    public static float lerpFloat(float a, float b,
                                  @FloatRange(from = 0f, to = 1f) float t) {
        return a + t * (b - a);
    }

    public static double lerpDouble(double a, double b,
                                    @FloatRange(from = 0f, to = 1f) double t) {
        return a + t * (b - a);
    }

    public static int lerpInt(int a, int b,
                              @FloatRange(from = 0f, to = 1f) float t) {
        // The cast truncates toward zero: lerpInt(0, 10, 0.55f) is 5 and lerpInt(0, -10, 0.55f) is
        // -5.
        return (int) (a + t * (b - a));
    }
}
