/*
 * Stores nothing: get always returns null and put discards its entry.
 */
package unnamed;

public class EmptyKeyValueStore implements KeyValueStore {
    @Override
    public CacheEntry get(String key) {
        return null;
    }

    @Override
    public void put(String key, CacheEntry entry) {
    }
}
