/*
 * Immutable pair of a value and the ValueType describing its shape.
 */
package unnamed;

public final class TypedValue2 {
    public final ValueType shape;
    public final Object value;

    public TypedValue2(ValueType shape, Object value) {
        this.shape = shape;
        this.value = value;
    }
}
