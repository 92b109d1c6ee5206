/*
 * Declares an abstract generic base that adds nothing to AbstractTypedList<E>.
 */
package unnamed;

public abstract class TypedListBase<E> extends AbstractTypedList<E> {}
