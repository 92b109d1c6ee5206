/*
 * Abstract queue base that adds nothing to AbstractQueue; subclasses supply the storage.
 */
package unnamed;

import java.util.AbstractQueue;

public abstract class ItemQueue<E> extends AbstractQueue<E> {
}
