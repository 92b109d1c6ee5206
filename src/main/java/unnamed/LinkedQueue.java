/*
 * Unbounded singly linked queue of LinkedQueueNode that rejects null elements. The consumer node
 * is an empty placeholder whose next node holds the head. offer links a node after the producer
 * node and advances it, and poll takes the next node's value, clears it, and makes that node the
 * new placeholder.
 */
package unnamed;

import java.util.Objects;

import rx.internal.util.atomic.LinkedQueueNode;

public final class LinkedQueue<E> extends AbstractQueue2<E> {

    /**
     * Construct a new instance.
     */
    public LinkedQueue() {
        LinkedQueueNode<E> holder = new LinkedQueueNode<E>();
        this.setProducerNode(holder);
        this.setConsumerNode(holder);
        holder.soNext(null);
    }

    @Override
    public boolean offer(final E e) {
        Objects.requireNonNull(e, "null elements not allowed");
        final LinkedQueueNode<E> nextNode = new LinkedQueueNode<E>(e);
        LinkedQueueNode<E> prev = getProducerNode();
        prev.soNext(nextNode);
        prev = nextNode;
        this.setProducerNode(prev);
        return true;
    }

    @Override
    public E peek() {
        final LinkedQueueNode<E> tail = getConsumerNode().lvNext();
        // No next node means the queue is empty.
        return tail != null ? tail.lpValue() : null;
    }

    @Override
    public E poll() {
        final LinkedQueueNode<E> tail = getConsumerNode().lvNext();
        if (tail != null) {
            final E e = tail.getAndNullValue();
            this.setConsumerNode(tail);
            return e;
        }
        return null;
    }
}
