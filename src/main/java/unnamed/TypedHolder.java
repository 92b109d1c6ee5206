package unnamed;

/**
 * Adds no members. It joins BaseValueHolder with Observer2 of T.
 */
public final class TypedHolder<T> extends BaseValueHolder implements Observer2<T> {
}
