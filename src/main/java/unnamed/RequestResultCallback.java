/*
 * Receives a request's outcome as a result code, message and typed result.
 */
package unnamed;

public interface RequestResultCallback<T> {

    public void onResult(int resultCode, String msg, T result);


}
