/*
 * Receives a status code, a message and two integer arguments.
 */
package unnamed;

public interface StatusCallback {
    void onStatus(int code, String msg, int arg1, int arg2);
}
