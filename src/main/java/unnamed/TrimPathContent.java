/*
 * Produces the Path for one animated shape in a Lottie drawing and caches it between frames. The
 * constructor subscribes to the shape's keyframe animation. Each change of that animation, or of a
 * registered simultaneous trim path, calls invalidate, which clears the cache flag and asks the
 * drawable to redraw. getPath then rebuilds the path from the animation's current value and
 * applies the collected trim paths.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class TrimPathContent implements PathProvider, BaseKeyframeAnimation.ValueChangedListener {
  public final String name;
  public final boolean hidden;
  public final LottieDrawable drawable;
  public final Path path = new Path();
  public final BaseKeyframeAnimation<?, Path> animation;

  /**
   * True while path holds the current result; getPath sets it and invalidate clears it.
   */
  public boolean dirty;
  public ShapeList trimPaths = new ShapeList();


  public TrimPathContent(LottieDrawable lottieDrawable,
                         com.airbnb.lottie.model.layer.a layer,
                         ShapePath path) {
    this.name = path.getName();
    this.hidden = path.isHidden();
    this.drawable = lottieDrawable;
    this.animation = path.getShapeType().createAnimation();
    layer.i(animation);
    this.animation.addUpdateListener(this);
  }

  @Override public void onValueChanged() {
    invalidate();
  }

  @Override
  public void applyTo(List<ContentGroup> content, List<ContentGroup> animationContentsSnapshot) {
    // Only the first list is scanned, and only SIMULTANEOUSLY trims are kept; each kept trim also
    // gets this object as a listener.
    for (int i = 0; i < content.size(); i++) {
      ContentGroup content1 = content.get(i);
      if (content1 instanceof ShapeTrimPathContent) {
        ShapeTrimPathContent trimPath = (ShapeTrimPathContent) content1;
        if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
          trimPaths.addItem(trimPath);
          trimPath.addListener(this);
        }
      }
    }
  }

  public final void invalidate() {
    dirty = false;
    drawable.invalidateSelf();
  }

  @Override
  public Path getPath() {
    if (dirty) {
      return path;
    }
    path.reset();
    // A hidden shape yields an empty path, which is still cached.
    if (hidden) {
      dirty = true;
      return path;
    }
    path.set(animation.getValue());
    // The even-odd fill type is set before the trims are applied.
    path.setFillType(Path.FillType.EVEN_ODD);
    trimPaths.drawAll(path);
    dirty = true;
    return path;
  }

}
