package unnamed;

public class PassThroughHelper {

    public final static PassThroughHelper INSTANCE = new PassThroughHelper();

    public PassThroughHelper() {
    }

    public static PassThroughHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Do nothing except returning the incoming item.
     */
    @Deprecated
    public Item wrap(Item item) {
        // Returns the same instance unchanged.
        return item;
    }
}
