/*
 * Single-method callback taking an int position, named onClick.
 */
package unnamed;

public interface IndexClickListener {
    public abstract void onClick(int position);
}
