/*
 * Single-method callback that receives a from position and a to position.
 */
package unnamed;

public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
