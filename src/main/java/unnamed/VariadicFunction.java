package unnamed;

/**
 * Single-method callback taking any number of untyped arguments and returning R.
 */
public interface VariadicFunction<R> {
    R call(Object... argumentArray);
}
