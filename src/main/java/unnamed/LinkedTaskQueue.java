/*
 * Thread-safe FIFO queue of EventEnvelope objects linked through their next field, with head and
 * tail guarded by the instance monitor. enqueue appends to the tail and wakes any waiters; dequeue
 * removes from the head.
 */
package unnamed;

public final class LinkedTaskQueue {
    // 队列头
    public EventEnvelope head;
    // 队列尾
    public EventEnvelope tail;

    public synchronized void enqueue(EventEnvelope event) {
        if (event == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = event;
            tail = event;
        } else if (head == null) {
            tail = event;
            head = tail;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    public synchronized EventEnvelope dequeue() {
        // 取出队列头
        EventEnvelope h = head;

        if (h != null) {
            // 使下一个成为新的头
            head = head.next;
            // 如果下一个为空，则置空队列
            if (head == null) {
                tail = null;
            }
        }
        return h;
    }

    /**
     * Waits at most once. After a timeout, or when another consumer has taken the item first,
     * dequeue returns null. A maxWaitMs of 0 waits until notified.
     */
    public synchronized EventEnvelope awaitAndDequeue(int maxWaitMs)
            throws InterruptedException {

            // 队列为空，等待新数据到来
        if (head == null) {
            wait(maxWaitMs);
        }

        return dequeue();
    }
}
