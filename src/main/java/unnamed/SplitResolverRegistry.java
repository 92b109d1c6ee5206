/*
 * Shared registry, reached through Holder's static instance, that delegates splitting a string to
 * a pluggable Resolver. resolve returns null until a resolver is assigned to the public field.
 */
package unnamed;

public class SplitResolverRegistry {
    public SplitResolverRegistry.Resolver resolver = null;

    public SplitResolverRegistry() {
    }

    public static SplitResolverRegistry getInstance() {
        return Holder.getInstance();
    }

    public String[] resolve(String image) {
        return this.resolver != null ? this.resolver.split(image) : null;
    }

    public static class Holder {
        public static final SplitResolverRegistry instance = new SplitResolverRegistry();

        public static SplitResolverRegistry getInstance() {
            return instance;
        }
    }

    public interface Resolver {
        String[] split(String image);
    }
}
