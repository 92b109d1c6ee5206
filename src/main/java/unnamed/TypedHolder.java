package unnamed;

/**
 * Adds no members. It joins BaseValueHolder with Observer of T.
 */
public final class TypedHolder<T> extends BaseValueHolder implements Observer<T> {
}
