/*
 * Holds one result (type, key, value) and, when run, passes it to host.delegate.onResult. An
 * Exception thrown by the delegate is printed and swallowed, so it does not escape run().
 */
package unnamed;

/**
 * 封装回调参数
 */
public class DispatchTask implements Runnable {
    public final MainThreadCallback host;
    public final int type;
    public final String key;
    public final Object value;

    public DispatchTask(MainThreadCallback host, final int type, String key, final Object value) {
        this.host = host;
        this.type = type;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            host.delegate.onResult(type, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
