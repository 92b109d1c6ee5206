/*
 * Callback with one method that is handed an EncoderContext.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(EncoderContext context);
}
