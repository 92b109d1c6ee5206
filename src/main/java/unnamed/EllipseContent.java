/*
 * Builds an animated ellipse path for a Lottie shape layer and caches it until an animation value
 * changes. The constructor creates two keyframe animations from the shape data, registers them
 * with the layer and listens to both; any update clears pathValid and invalidates the drawable so
 * the next getPath rebuilds. getPath draws four cubic Bézier quarter arcs around the origin, moves
 * them by the second animation's point and then applies the simultaneous trim paths gathered by
 * applyTo.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

/**
 * 椭圆内容类，提供椭圆路径并监听关键帧动画值变化
 */
public class EllipseContent implements PathProvider, BaseKeyframeAnimation.AnimationListener, CommonCallback {

    // 路径对象
    public final Path path = new Path();
    // 路径是否有效标志
    public boolean pathValid;

    // 驱动此Content的可绘制对象
    public final LottieDrawable drawable;
    /**
     * Created from the shape data's size; getPath reads its point as the full width and height of
     * the ellipse.
     */
    public final BaseKeyframeAnimation<?, PointF> positionAnimation;
    /**
     * Created from the shape data's position; getPath offsets the finished path by its point.
     */
    public final BaseKeyframeAnimation<?, PointF> sizeAnimation;
    // 椭圆内容源
    public final RectangleShapeData ellipseData;
    // 名称
    public final String name;
    // 修剪路径内容列表
    public ShapeList trimPaths = new ShapeList();

    /**
     * Both animations are handed to the layer and then get this object as update listener, so a
     * change in either clears the cached path.
     */
    public EllipseContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.a layer, RectangleShapeData ellipseData) {
        this.name = ellipseData.getName();
        this.drawable = drawable;
        this.positionAnimation = ellipseData.getSize().createAnimation();
        this.sizeAnimation = ellipseData.getPosition().createAnimation();
        this.ellipseData = ellipseData;
        layer.i(positionAnimation);
        layer.i(sizeAnimation);
        positionAnimation.addUpdateListener(this);
        sizeAnimation.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        this.invalidatePath();
    }

    @Override
    public void applyTo(List<ContentGroup> contentsBefore, List<ContentGroup> contentsAfter) {
        // Only earlier contents that are trim paths of type SIMULTANEOUSLY are kept, and each is
        // registered with this object as listener so a trim change also rebuilds the path.
        int index = 0;
        while (index < contentsBefore.size()) {
            ContentGroup item = contentsBefore.get(index);
            if (item instanceof ShapeTrimPathContent) {
                ShapeTrimPathContent trimPathContent = (ShapeTrimPathContent) item;
                if (trimPathContent.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    this.trimPaths.addItem(trimPathContent);
                    trimPathContent.addListener(this);
                }
            }
            index++;
        }
    }

    /**
     * Clearing pathValid forces the next getPath to rebuild, and invalidateSelf asks the drawable
     * to redraw.
     */
    public final void invalidatePath() {
        this.pathValid = false;
        this.drawable.invalidateSelf();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public <T> void bindValue(T ktModelClass, @Nullable AnimationValueCallback<T> callback) {

        // Properties are compared by identity: pointG routes the callback to positionAnimation and
        // pointJ to sizeAnimation; any other property is ignored.
        if (ktModelClass == LottieProperty.pointG) {
            this.positionAnimation.setValueCallback((AnimationValueCallback<PointF>) callback);
        } else if (ktModelClass == LottieProperty.pointJ) {
            this.sizeAnimation.setValueCallback((AnimationValueCallback<PointF>) callback);
        }

    }

    @Override
    public void onChildMoved(TreeNode keyPath, int depth, List<TreeNode> accumulator, TreeNode partialKeyPath) {
        MathUtils.collectMatching(keyPath, depth, accumulator, partialKeyPath, this);
    }

    @Override
    public Path getPath() {
        if (this.pathValid) {
            return this.path;
        }
        // A hidden shape yields an empty path that is still marked valid, so it stays empty until
        // the next value change.
        this.path.reset();
        if (this.ellipseData.isHidden()) {
            this.pathValid = true;
            return this.path;
        }
        PointF value = this.positionAnimation.getValue();
        // The radii are half the animated size; e.g. 100 by 60 gives halfX 50 and y 30, so the
        // control offsets are 27.614 and 16.568.
        float halfX = value.x / 2.0f;
        float y = value.y / 2.0f;
        // 0.55228f是椭圆近似绘制的常量
        float kappaX = 0.55228f * halfX;
        float kappaY = y * 0.55228f;
        this.path.reset();
        // Both branches start at the top point (0, -y); the reversed one passes the left side
        // first, the other the right side.
        if (this.ellipseData.isReversed()) {
            // 逆时针顺序绘制
            this.path.moveTo(0.0f, -y);
            this.path.cubicTo(0.0f - kappaX, -y, -halfX, 0.0f - kappaY, -halfX, 0.0f);
            this.path.cubicTo(-halfX, 0.0f + kappaY, 0.0f - kappaX, y, 0.0f, y);
            this.path.cubicTo(0.0f + kappaX, y, halfX, 0.0f + kappaY, halfX, 0.0f);
            this.path.cubicTo(halfX, 0.0f - kappaY, 0.0f + kappaX, -y, 0.0f, -y);
        } else {
            // 顺时针顺序绘制
            this.path.moveTo(0.0f, -y);
            this.path.cubicTo(0.0f + kappaX, -y, halfX, 0.0f - kappaY, halfX, 0.0f);
            this.path.cubicTo(halfX, 0.0f + kappaY, 0.0f + kappaX, y, 0.0f, y);
            this.path.cubicTo(0.0f - kappaX, y, -halfX, 0.0f + kappaY, -halfX, 0.0f);
            this.path.cubicTo(-halfX, 0.0f - kappaY, 0.0f - kappaX, -y, 0.0f, -y);
        }
        PointF scale = this.sizeAnimation.getValue();
        // The ellipse is built around (0, 0) and only then moved, so the second animation's point
        // becomes its centre.
        this.path.offset(scale.x, scale.y);
        this.path.close();
        // Trim paths are applied to the closed, offset path, and the result is cached by setting
        // pathValid.
        trimPaths.drawAll(this.path);
        this.pathValid = true;
        return this.path;
    }
}
