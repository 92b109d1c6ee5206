/*
 * Draws a list of CanvasItem objects onto a Canvas in horizontal tiles, picking a TextRenderer for
 * each item by its alpha value. The constructor registers two renderers under keys 1 and 2 and
 * clears their badge flag. initTiles must run before drawing, because drawItems indexes tiles by
 * each item's z-index. Each pass drops inactive items from the shared list, assigns the rest to
 * their tile and renders only the selected ones.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemRenderer {
    public HashMap<Integer, TextRenderer> renderers = new HashMap<>();

    public volatile ArrayList<CanvasItem> items = new ArrayList<>();

    public IntValueListener listener;

    public boolean drawing;

    public ItemRenderer(Context ctx) {
        context = ctx.getApplicationContext();

        registerRenderers();
        updateRenderers(false);
    }


    public Context context;
    public SlotBalancer[] tiles;

    public void initTiles(int height, int width) {
        int size = DimenUtils.dpToPx(context, 40);
        // There is one tile per 40dp column, and the remainder is dropped. For example, if 40dp is
        // 120 px, a width of 1000 px gives 8 tiles at offsets 0, 120 and so on up to 840.
        int n = width / size;
        tiles = new SlotBalancer[n];

        for (int i = 0; i < n; i++) {
            SlotBalancer slotBalancer = new SlotBalancer();
            slotBalancer.limitTime = height;
            slotBalancer.countA = size;
            slotBalancer.countB = i * size;

            tiles[i] = slotBalancer;
        }
    }

    public void draw(Canvas canvas) {
        drawItems(items, canvas);
    }

    public final synchronized void drawItems(final ArrayList<CanvasItem> items, Canvas canvas) {
        drawing = true;

        if (items == null || items.size() == 0) {
            return;
        }

        // at most 30 items are drawn per pass
        final int max = 30;
        // The bound is recomputed on every iteration, so removing an item shrinks it. The i--
        // after a removal revisits the index that the next item slid into.
        for (int i = 0; i < (items.size() > max ? max : items.size()); i++) {
            CanvasItem item = items.get(i);

            if (!item.isActive()) {
                items.remove(i);
                i--;
                continue;
            }

            TextRenderer renderer = getRenderer(item);
            SlotBalancer slot = tiles[item.getZIndex()];

            slot.assign(item);

            if (item.isSelected()) {
                drawItem(item, renderer, canvas, slot);
            }
        }

        drawing = false;
    }

    /**
     * An item's alpha picks its renderer: 1 selects the primary renderer and 2 the secondary one,
     * and any other value returns null from the map.
     */
    public final TextRenderer getRenderer(CanvasItem item) {
        int alpha = item.getAlpha();
        return renderers.get(alpha);
    }

    public void updateRenderers(boolean ignore) {
        for (Integer key : renderers.keySet()) {
            TextRenderer renderer = renderers.get(key);
            renderer.setIgnoreBadge(ignore);
        }
    }

    public final void registerRenderers() {
        PrimaryTextRenderer r1 = new PrimaryTextRenderer();
        SecondaryTextRenderer rt2 = new SecondaryTextRenderer();

        renderers.put(2, rt2);

        renderers.put(1, r1);
    }

    /**
     * Reports idle when no items remain, and resets the drawing flag in that case.
     */
    public boolean isIdle() {
        if (items == null || items.size() == 0) {
            drawing = false;
            return true;
        }

        return false;
    }

    public final void drawItem(CanvasItem item, TextRenderer renderer, Canvas canvas, SlotBalancer slot) {
        renderer.draw(canvas, item, slot);
    }

    /**
     * Null or empty input is ignored; new items are appended after any that are already queued.
     */
    public void addItems(ArrayList<CanvasItem> items) {
        if (items != null && items.size() > 0)
            this.items.addAll(items);
    }

    public void setListener(IntValueListener listener) {
        this.listener = listener;
    }
}
