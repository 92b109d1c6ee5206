/*
 * Runnable that carries a code, tag and payload and, when run, passes them to onResult of its
 * target's delegate, printing any exception instead of throwing it.
 */
package unnamed;

/**
 * 调用回调接口的任务
 */

public class CallbackTask implements Runnable {

    public final MainThreadCallback target;
    public final int code;
    public final String tag;
    public final Object payload;

    public CallbackTask(MainThreadCallback target, int code, String tag, Object payload) {
        this.target = target;
        this.code = code;
        this.tag = tag;
        this.payload = payload;
    }


    @Override
    public void run() {
        try {
            target.delegate.onResult(code, tag, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
