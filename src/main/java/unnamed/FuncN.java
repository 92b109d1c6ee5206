/*
 * Callback taking any number of untyped arguments and returning an R.
 */
package unnamed;

public interface FuncN<R> {
    R call(Object... argumentArray);
}
