/*
 * Plain holder pairing a numeric menu id with its display title.
 */
package unnamed;

public class MoreMenuItem {
    public int id;
    public String title;

    public MoreMenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
