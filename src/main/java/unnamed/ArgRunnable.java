/*
 * Packages a requester, request and callback as a Runnable whose run makes that single
 * executeRequest call, so the request can be scheduled to run later.
 */
package unnamed;

public class ArgRunnable implements Runnable {

    private final HttpRequester target;
    private final BaseRequest arg;
    private final RequestResultCallback callback;

    public ArgRunnable(HttpRequester target, BaseRequest arg, RequestResultCallback callback) {
        this.target = target;
        this.arg = arg;
        this.callback = callback;
    }

    @Override
    public void run() {
        target.executeRequest(arg, callback);
    }
}
