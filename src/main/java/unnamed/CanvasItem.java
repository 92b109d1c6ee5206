/*
 * Holds the position, size, images and flags of one item drawn on a canvas, and answers hit tests
 * for it through TouchTarget.contains. Its public fields can be written directly or through the
 * setters. Only setActive and setPriority add rules on top of plain assignment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class CanvasItem implements TouchTarget {

	public boolean enabled = true;
	/**
	 * Starts at -1 like top, while width and height start at 0, so until it is positioned the item
	 * contains only the point (-1, -1).
	 */
	public float left = -1;//左边距离
	public float top = -1;//上边距离
	public int width = 0;//宽度
	public int height = 0;//高度
	public boolean clickable = true;//是否可点击
	public float scale;//放大缩小的比例
	public int alpha;//透明度
	public boolean visible = false;//是否可见，false是不可见，true是可见
	public boolean active = true;//是否活跃 true的话就是可以使用
	public boolean selected = false;// 是否被选中
	public boolean pressed = false;// 是否已经被点击了
	public CanvasItemListener listener;
	public int iconWidth;
	public int iconHeight;
	public int marginLeft, marginTop, marginRight, marginBottom, paddingLeft, paddingTop, paddingRight, paddingBottom;
	public int priority = 50;
	public int iconX, iconY, textX, textY, contentX, contentY;
	public Bitmap iconBitmap, selectedBitmap, pressedBitmap;
	public Drawable background;

	public CharSequence label;

	public float labelSize;

	public int zIndex;

	public Drawable badgeDrawable;
	public int badgeX;
	public int badgeY;

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		// Deactivating first drops the bitmaps, badge and listener through recycle; setting it
		// back to true does not restore them.
		if (!active) {
			recycle();
		}
		this.active = active;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public CanvasItemListener getListener() {
		return listener;
	}

	@Override
	public boolean contains(float x, float y) {
		// Edges are inclusive: with left 10 and width 20, any x from 10 to 30 hits, so two
		// adjacent items both claim their shared edge.
		if (x >= getLeft() && x <= getLeft() + getWidth() && y >= getTop() && y <= getTop() + getHeight()) {
			return true;
		}
		return false;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		// Only 50 (the default) and 100 are accepted; any other value throws and leaves the old
		// priority in place.
		if (priority==50||priority==100){
			this.priority = priority;
		}else {
			throw new IllegalArgumentException("there's no such number of priority");
		}
	}

	public void recycle() {
		// The background, label and coordinate fields are kept; only these references are cleared.
		iconBitmap = null;
		selectedBitmap = null;
		pressedBitmap = null;
		badgeDrawable = null;
		listener = null;
	}

	public int getZIndex() {
		return this.zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}
}
