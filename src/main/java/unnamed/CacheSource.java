/*
 * Contract for a cache store that is appended to, read at byte offsets and then marked complete;
 * each I/O step may throw ProxyCacheException.
 */
package unnamed;

import com.danikula.videocache.ProxyCacheException;

public interface CacheSource {
    long available() throws ProxyCacheException;
    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;
    void write(byte[] data, int length) throws ProxyCacheException;
    void close() throws ProxyCacheException;
    boolean isCompleted();
    void complete() throws ProxyCacheException;
}
