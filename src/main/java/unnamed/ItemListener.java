/*
 * Callbacks for an item changing, being removed or being selected.
 */
package unnamed;

public interface ItemListener {
    void onItemChanged(int i, boolean z);

    void onItemRemoved(int i);

    void onItemSelected(int i);
}
