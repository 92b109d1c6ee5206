/*
 * Stores and returns CacheEntry values keyed by a type string.
 */
package unnamed;

/**
 * 键值存储
 */

public interface KeyValueStore {
    void put(String type, CacheEntry cacheEntry);

    CacheEntry get(String type);
}
