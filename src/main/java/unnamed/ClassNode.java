package unnamed;

/**
 * Node linking a class to its parent node and its child subscriptions.
 */
public interface ClassNode  {
    Class<?> getClassType();
    ClassNode getParent();
    SubscriberMethod[] getChildren();
}
