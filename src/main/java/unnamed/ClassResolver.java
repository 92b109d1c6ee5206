package unnamed;

public interface ClassResolver {
    /**
     * Returns the handler node for the given class.
     */
    ClassNode getHandler(Class<?> clazz);
}
