/*
 * Single lookup from a Class to its SubscriberInfo.
 */
package unnamed;

public interface SubscriberInfoIndex {
    SubscriberInfo getHandler(Class<?> clazz);
}
