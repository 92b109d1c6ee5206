/*
 * Queues CanvasItem requests and hands them out in batches of at most 30. Each item is run through
 * the TextLayouter together with the lane array built by split. Callers add items to pending, but
 * drainBatch takes from pendingAlt first whenever it holds anything. setListener must run before
 * drainBatch, because the listener is called without a null check.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class ChunkQueue {

    // 新的请求放里面
    public volatile ArrayList<CanvasItem> pending = new ArrayList<>();
    public volatile ArrayList<CanvasItem> pendingAlt = new ArrayList<>();
    public TextLayouter listener;
    public Context context;

    public ChunkQueue(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A non-negative pos inserts at that index and must not exceed the current size; -1 or lower
     * appends to the end.
     */
    public synchronized void add(int pos, CanvasItem item) {
        if (pos > -1) {
            pending.add(pos, item);
        } else {
            pending.add(item);
        }
    }

    public synchronized ArrayList<CanvasItem> drainBatch() {
        if (isEmpty()) {
            return null;
        }

        ArrayList<CanvasItem> requests;
        if (pendingAlt.size() > 0) {
            requests = pendingAlt;
        } else {
            requests = pending;
        }

        ArrayList<CanvasItem> result = new ArrayList<>();

        while (result.size() < 30 && requests.size() > 0) {
            CanvasItem req = requests.get(0);
            // layout receives whatever chunks holds at this moment, which is null until split has
            // run.
            listener.layout(req, chunks);
            result.add(req);
            requests.remove(0);
        }

        if (result.size() > 0) {
            return result;
        }

        return null;
    }

    public SlotBalancer[] chunks;

    // 按40dp的间隔把宽度切分成若干段
    public void split(int duration, int width) {
        int intervalPx = DimenUtils.dipToPx(context, 40);
        // Integer division drops the remainder: with a 120 px interval and a width of 1000, count
        // is 8 and the last 40 px get no lane. A width below one interval gives an empty array.
        int count = width / intervalPx;
        chunks = new SlotBalancer[count];
        for (int i = 0; i < count; i++) {
            SlotBalancer chunk = new SlotBalancer();
            chunk.duration = duration;
            chunk.width = intervalPx;
            chunk.offset = i * intervalPx;
            chunks[i] = chunk;
        }
    }

    public boolean isEmpty() {
        return pendingAlt.size() == 0 &&
                pending.size() == 0;
    }

    public void setListener(TextLayouter layouter) {
        this.listener = layouter;
    }

}
