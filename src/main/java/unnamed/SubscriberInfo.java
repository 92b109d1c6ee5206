/*
 * Describes a class type together with a parent SubscriberInfo and child SubscriberMethod entries.
 */
package unnamed;

public interface SubscriberInfo  {
    Class<?> getClassType();
    SubscriberInfo getParent();
    SubscriberMethod[] getChildren();
}
