/*
 * An immutable pairing of a value with a millisecond timestamp, where equality and hashing cover
 * both parts.
 */
package unnamed;

public final class Timestamped<T> {

    public final T value;
    public final long timestampMillis;

    public Timestamped(final long timestampMillis, T value) {
        this.value = value;
        this.timestampMillis = timestampMillis;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object another) {
        if (this == another) {
            return true;
        }

        if (another == null) {
            return false;
        }

        if (!(another instanceof Timestamped)) {
            return false;
        }

        final Timestamped<T> temp = (Timestamped<T>) another;

        return timestampMillis == temp.timestampMillis && (value == temp.value || (value != null && value.equals(temp.value)));
    }

    @Override
    public int hashCode() {
        return 31
                * (31 + (int) (timestampMillis ^ (timestampMillis >>> 32)))
                + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return String.format("Timestamped(timestampMillis = %d, value = %s)", timestampMillis, value);
    }
}
