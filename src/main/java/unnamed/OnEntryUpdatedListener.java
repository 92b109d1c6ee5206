/*
 * Callback for an entry at a position taking a new key and value.
 */
package unnamed;

public interface OnEntryUpdatedListener {
    void onEntryUpdated(int pos, String key, String value);
}
