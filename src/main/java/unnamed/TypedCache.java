/*
 * Final Subscriber subtype over T, adding two type parameters and no members.
 */
package unnamed;

public final class TypedCache<T, K, V> extends Subscriber<T> {
}
