/*
 * Places a CanvasItem in a randomly chosen slot from an array of SlotBalancer. It records the slot
 * index as the item's z-index, sizes the item from its label text, then moves it to that slot's
 * coordinates. layoutItem is synchronized, so concurrent calls do not share the Random and the
 * TextPaint at once. layoutItem skips selected items and applyLayout skips pressed ones, and
 * because applyLayout sets pressed itself, a second call on the same item returns early.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Random;

public class RandomTextLayout implements TextLayouter {
    /**
     * Shared paint whose text size is reset for each item before measuring.
     */
    public TextPaint paint;
    public Random random = new Random();

    public RandomTextLayout() {
        paint = PaintFactory.createTextPaint();
    }

    @Override
    public synchronized void layoutItem(CanvasItem canvasItem, SlotBalancer[] layoutSlots) {
        if (canvasItem.isSelected()) {
            return;
        }

        // A null array ends layout before the random pick, which would otherwise fail when reading
        // its length.
        if (layoutSlots == null) return;

        // Pick a slot for the object to be arranged
        int slotIndex = pickRandomIndex(layoutSlots);
        // The z-index is set even when the chosen slot turns out to be null and nothing else
        // happens.
        canvasItem.setZIndex(slotIndex);
        SlotBalancer slot = layoutSlots[slotIndex];

        if (slot == null) {
            return;
        } else {
            applyLayout(canvasItem, slot);
        }
    }

    public final void applyLayout(CanvasItem canvasItem, SlotBalancer slot) {
        if (canvasItem.isPressed()) {
            return;
        }

        // Measure the label and set the item size
        CharSequence text = canvasItem.label;
        if (!TextUtils.isEmpty(text)) {
            paint.setTextSize(canvasItem.labelSize);
            // The layout width is the text's desired width rounded up, so the widest line fits
            // without extra wrapping.
            StaticLayout layout = new StaticLayout(text, paint,
                    (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint)),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // Sums the left edge, several offsets and margins, and the measured text width, then
            // truncates to int. For example, left 10, other terms summing to 30 and a 81-wide
            // layout give 121.
            int width = (int) (canvasItem.getLeft() +
                    canvasItem.iconX +
                    canvasItem.iconWidth +
                    canvasItem.textX +
                    canvasItem.contentY +
                    canvasItem.contentX +
                    canvasItem.badgeY +
                    layout.getWidth() +
                    canvasItem.marginBottom);
            canvasItem.setWidth(width);
            float itemHeight = layout.getHeight() + canvasItem.marginTop + canvasItem.marginRight;
            // The icon height is used only when an icon bitmap exists and is taller than the text
            // block. For example, a text block of 40 and an icon of 48 give a height of top plus
            // 48.
            if (null != canvasItem.iconBitmap && canvasItem.iconHeight > itemHeight) {
                int height = (int) (canvasItem.getTop() + canvasItem.iconHeight);
                canvasItem.setHeight(height);
            } else {
                int height = (int) (canvasItem.getTop() + itemHeight);
                canvasItem.setHeight(height);
            }
        }

        // Set the item position
        if (canvasItem.getAlpha() == 1) {
            canvasItem.setLeft(slot.limitTime);
        } else if (canvasItem.getAlpha() == 2) {
            canvasItem.setLeft(-canvasItem.getWidth());
        }
        // Marking the item pressed makes any later applyLayout on it return at the first check.
        canvasItem.setPressed(true);
        canvasItem.setTop(slot.countB);

        canvasItem.setActive(true);
    }

    public final int pickRandomIndex(SlotBalancer[] layoutSlots) {
        return random.nextInt(layoutSlots.length);
    }
}
