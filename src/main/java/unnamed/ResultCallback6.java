/*
 * Callback interface that delivers one string result to its listener.
 */
package unnamed;

public interface ResultCallback6 {
    void onResult(String result);
}
