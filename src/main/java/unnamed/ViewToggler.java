/*
 * Shows or hides two groups of views together. Slide views are translated off and back to 0 along
 * X, while hide views switch between VISIBLE and GONE. Both add methods skip duplicates, and shown
 * records the last state fully applied.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewToggler {
    public List<View> slideViews = new ArrayList<>();
    public List<View> hideViews = new ArrayList<>();

    public boolean shown = true;

    public void addSlideView(View view) {
        if (!slideViews.contains(view)) {
            slideViews.add(view);
        }
    }

    public void addHideView(View view) {
        if (!hideViews.contains(view)) hideViews.add(view);
    }

    public void clearViews() {
        slideViews.clear();
        hideViews.clear();
    }

    /**
     * Synchronized so two calls cannot interleave their loops over the lists.
     */
    public synchronized void setShown(boolean shown) {
        try {
            if (shown) {
                for (View view : slideViews) {
                    view.setTranslationX(0);
                }
                for (View view : hideViews) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                // slide views far off screen instead of hiding them
                for (View view : slideViews) {
                    view.setTranslationX(10000);
                }
                for (View view : hideViews) {
                    view.setVisibility(View.GONE);
                }
            }
            // If any view throws, the exception is printed and shown keeps its old value, even
            // though views already changed stay changed.
            this.shown = shown;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
