package unnamed;

/**
 * 使用泛型的 {@link BaseHolder}
 */

public abstract class BaseGenericHolder<E> extends BaseHolder<E> {

}
