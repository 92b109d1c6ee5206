/*
 * Abstract queue base that adds a public, mutable producer index counter.
 */
package unnamed;

import java.util.AbstractQueue;

public abstract class ProducerQueue<E> extends AbstractQueue<E> {
    public long producerIndex;
}
