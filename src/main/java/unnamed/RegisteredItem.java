/*
 * Holds an id and a handled flag; each constructor call registers the new instance with
 * ItemRegistry.
 */
package unnamed;

public class RegisteredItem implements RegistryEntry {
    public long id;
    public boolean handled;

    public RegisteredItem(long id) {
        this.id = id;
        this.handled = false;
        ItemRegistry.register(this);
    }
}
