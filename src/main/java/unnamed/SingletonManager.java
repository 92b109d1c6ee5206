/*
 * Lazily creates one shared SingletonManager on the first getInstance call; the method is
 * synchronized so concurrent first calls still create only one, and init does nothing.
 */
package unnamed;

public class SingletonManager {

    public static SingletonManager instance;

    public static synchronized SingletonManager getInstance() {
        if (null == instance) {
            instance = new SingletonManager();
        }
        return instance;
    }

    public void init() {
    }

}
