package unnamed;

import android.graphics.Canvas;
import android.view.View;

/**
 * Delegate that handles drawing operations for the AnimatedView.
 */
public final class ViewDelegate {
    public boolean initialized = false;
    public IntValueListener renderer;
    public RenderManager controller;
    public RandomTextLayout drawCallbacks;
    /**
     * Creates a new ViewDelegate for the given AnimatedView.
     *
     * @param view The AnimatedView to handle drawing for
     */
    public ViewDelegate(View view) {
        if (renderer == null) {
            renderer = new FloatHolder();
        }
        if (controller == null) {
            // The view must be an AnimatedView, otherwise this cast throws.
            controller = new RenderManager(view.getContext(), (AnimatedView) view);
        }
        if (drawCallbacks == null) {
            drawCallbacks = new RandomTextLayout();
        }
        // The item data is bound before any size is known; sizing waits for setup.
        controller.setItemData(drawCallbacks);
    }

    public void addItem(int img, CanvasItem item) {
        controller.dispatchEvent(img, item);
    }

    /**
     * Draws on the canvas.
     *
     * @param canvas The canvas to draw on
     */
    public void draw(Canvas canvas) {
        controller.draw(canvas);
    }

    /**
     * Runs only once, on the first canvas. Later size changes are not forwarded from here.
     */
    public void setup(Canvas canvas) {
        if (!initialized) {
            // The renderer gets the width before it is handed to the controller.
            renderer.setValue(canvas.getWidth());
            controller.setConfig(renderer);
            controller.onSizeChanged(canvas.getWidth(), canvas.getHeight());
            initialized = true;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void clear() {
        controller.start();
    }

    /**
     * Null is ignored. A renderer set after setup is never passed to the controller by this class.
     */
    public void setRenderer(IntValueListener renderer) {
        if (renderer != null) {
            this.renderer = renderer;
        }
    }
}
