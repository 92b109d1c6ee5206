/*
 * Wraps one native script context that JNIBridge creates on the given engine's native handle. Each
 * instance is put in a static registry, keyed by an id that the native side returns, so findById
 * can map that id back to the Java object. dispose frees the native context, removes the registry
 * entry, zeroes the handle and marks the instance disposed. reset clears the native context in
 * place. Both methods hold the per-instance lock and do nothing once the context is disposed.
 */
package unnamed;

import com.alibaba.jsi.standard.JNIBridge;

import java.util.HashMap;
import java.util.Map;

public class JsiContext {

    /**
     * Shared by all threads, so every read and write synchronizes on the map itself. Only dispose
     * removes an entry, so a context that is never disposed stays reachable from here.
     */
    public static final Map<Long, JsiContext> INSTANCES = new HashMap<>();

    public static JsiContext findById(long id) {
        synchronized (INSTANCES) {
            return INSTANCES.get(id);
        }
    }

    /**
     * Serializes dispose and reset, so a native reset cannot run while the same handle is being
     * disposed.
     */
    public final Object lock = new Object();
    public String name;

    public final JsiEngine engine;
    public long contextHandle;
    public final long id;

    public boolean disposed = false;

    public JsiContext(final String name, JsiEngine engine) {
        this.name = name;
        this.engine = engine;

        contextHandle = JNIBridge.nativeCreateContext(engine.getNativeHandle(), name, null);

        // native command 2 yields the id under which this context is registered
        id = JNIBridge.nativeCommand(2L, contextHandle, null);
        // Registration happens only after the native id is known, so findById can never see a
        // half-built entry.
        synchronized (INSTANCES) {
            INSTANCES.put(id, this);
        }
    }

    public final boolean isClosed() {
        return isDisposed();
    }

    public void dispose() {
        synchronized (lock) {
            if (isClosed()) {
                return;
            }

            JNIBridge.nativeDisposeContext(engine.getNativeHandle(), contextHandle);
            synchronized (INSTANCES) {
                INSTANCES.remove(id);
            }
            // After disposal getContextHandle returns 0. The disposed flag makes later dispose and
            // reset calls return early.
            contextHandle = 0;
            disposed = true;
        }
    }

    public long getId() {
        return id;
    }

    public JsiEngine getEngine() {
        return engine;
    }

    public long getContextHandle() {
        return contextHandle;
    }

    public String getName() {
        return name;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void reset() {
        synchronized (lock) {
            if (isClosed()) {
                return;
            }

            JNIBridge.nativeResetContext(engine.getNativeHandle(), contextHandle);
        }
    }
}
