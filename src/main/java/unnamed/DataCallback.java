/*
 * Callback that receives one CanvasItem for each event.
 */
package unnamed;

public interface DataCallback {
    void onEvent(CanvasItem canvasItem);
}
