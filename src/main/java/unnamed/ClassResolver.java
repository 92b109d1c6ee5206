package unnamed;

public interface ClassResolver {
    /**
     * Returns the handler node for the given class.
     */
    SubscriberInfo getHandler(Class<?> clazz);
}
