/*
 * Pairs a millisecond timestamp with an enabled flag; both fields are public and mutable.
 */
package unnamed;

public class TimedFlag {
    public long timestampMillis;
    public boolean enabled;

    public TimedFlag(long timestampMillis, boolean enabled) {
        this.timestampMillis = timestampMillis;
        this.enabled = enabled;
    }
}
