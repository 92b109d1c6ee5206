/*
 * Moves canvas items from any thread into a ChunkQueue on the handler's thread, and every 100 ms
 * drains a batch from that queue into an ItemRenderer. start must come before dispatch, because
 * until then handler is null and dispatch drops the item. start creates the MessageHandler on the
 * calling thread's Looper. Its constructor posts the first CONSUME_ITEM message, which re-posts
 * itself after each run.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class MessageDispatcher {

    public ChunkQueue provider;
    public ItemRenderer consumer;

    public MessageHandler handler;

    public MessageDispatcher (ChunkQueue provider, ItemRenderer consumer) {
        this.consumer = consumer;
        this.provider = provider;
    }

    /**
     * Safe to call from any thread: the item is wrapped in a Payload and added to the queue later,
     * on the handler's thread.
     */
    public void dispatch (int type, CanvasItem payload) {
        if (handler != null) {
            Payload item = new Payload ();
            item.code = type;
            item.item = payload;

            Message msg = handler.obtainMessage ();
            msg.obj = item;
            msg.what = MessageHandler.QUEUE_ITEM;

            handler.sendMessage (msg);
        }
    }
    /**
     * Each call creates a new handler whose constructor starts its own polling loop.
     */
    public void start () {
        handler = new MessageHandler (this);
    }

    public static class MessageHandler extends Handler {

        /**
         * Delay between two drains of the provider.
         */
        public final int POLL_INTERVAL_MS = 100; // looper interval
        private final static int CONSUME_ITEM = 1;

        private final static int QUEUE_ITEM = 2;

        public MessageDispatcher owner;

        public MessageHandler (MessageDispatcher owner) {
            super ();
            this.owner = owner;
            obtainMessage (CONSUME_ITEM).sendToTarget ();
        }

        @Override
        public void handleMessage (Message msg) {
            super.handleMessage (msg);
            switch (msg.what) {
                case CONSUME_ITEM:
                    // Returns without re-posting, so polling stops for good once the owner or
                    // consumer is null.
                    if (this.owner == null || this.owner.consumer == null) {
                        return;
                    }
                    if (this.owner.provider != null) {
                        ArrayList<CanvasItem> itemList = this.owner.provider.drainBatch();
                        // A null batch means there is nothing to render this tick, and the next
                        // poll is still scheduled.
                        if (itemList != null) {
                            this.owner.consumer.addItems(itemList);
                        }
                    }
                    msg = this.obtainMessage ();
                    msg.what = CONSUME_ITEM;
                    sendMessageDelayed (msg, POLL_INTERVAL_MS);
                    break;
                case QUEUE_ITEM:
                    if (this.owner == null) {
                        return;
                    }
                    if (msg.obj instanceof Payload) {
                        Payload payload = (Payload) msg.obj;
                        // The add runs on the handler thread, the same thread as drainBatch, so
                        // queued adds and drains never overlap.
                        this.owner.provider.add(payload.code, payload.item);
                    }
            }
        }
    }

    /**
     * Carries the type code and item through Message.obj to the handler thread.
     */
    public static class Payload {
        public int code;
        public CanvasItem item;
    }
}
