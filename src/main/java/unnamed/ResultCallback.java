/*
 * A callback with two outcomes, success and failure, and no payload.
 */
package unnamed;

public interface ResultCallback {

    void onSuccess();

    void onFailure();
}
