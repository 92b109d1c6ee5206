package unnamed;

import rx.internal.util.atomic.LinkedQueueNode;

/**
 * Queue backed by a chain of {@link LinkedQueueNode}s.
 */
public final class LinkedNodeQueue<E> extends BaseQueue<E> {

    /**
     * Producer and consumer start on the same empty stub node, so the queue is empty while the
     * consumer's next link is null.
     */
    public LinkedNodeQueue() {
        LinkedQueueNode<E> node = new LinkedQueueNode<E>();
        setProducerNode(node);
        setConsumerNode(producerNode);
        consumerNode.soNext(null);
    }

    @Override
    public boolean offer(final E nextValue) {
        if (null == nextValue) {
            throw new NullPointerException("null elements not allowed");
        }
        final LinkedQueueNode<E> nextNode = new LinkedQueueNode<E>(nextValue);
        // Links the new node before advancing producerNode. There is no locking, so one producer
        // is assumed.
        producerNode.soNext(nextNode);
        producerNode = nextNode;
        return true;
    }

    /**
     * This method assumes single threaded use from the consumer end.
     */
    @Override
    public E peek() {
        LinkedQueueNode<E> nextNode = consumerNode.lvNext();
        if (nextNode != null) {
            return nextNode.lpValue();
        }
        return null;
    }

    /**
     * This method assumes single threaded use from the consumer end.
     */
    @Override
    public E poll() {
        LinkedQueueNode<E> nextNode = consumerNode.lvNext();
        if (nextNode != null) {
            // we have to null out the value because we are going to hang on to the node
            final E nextValue = nextNode.getAndNullValue();
            // The consumed node becomes the new stub, which is why its value was nulled.
            consumerNode = nextNode;
            return nextValue;
        }
        return null;
    }
}
