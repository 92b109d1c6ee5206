/*
 * Describes one event-handler method for an EventBus-style dispatcher: the reflected Method, the
 * event class it takes, its ThreadMode, its priority and its sticky flag. Equality uses a text key
 * built lazily from the declaring class, method name and event type, while hashCode comes from the
 * Method itself.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethod {
    public final Class<?> eventType;
    public String methodKey;
    public final Method method;
    public final int priority;
    public final boolean sticky;
    public final ThreadMode threadMode;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    public final synchronized void initMethodKey() {
        if (methodKey == null) {
            // The key is the declaring class name, '#', the method name, '(' and the event type
            // name, with no closing parenthesis, for example com.a.Foo#onEvent(com.a.Bar. It is
            // built once and kept, and the synchronized modifier stops two threads from building
            // it at the same time.
            this.methodKey = new StringBuilder(64).append(method.getDeclaringClass().getName()).append('#').append(method.getName()).append('(').append(this.eventType.getName()).toString();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof SubscriberMethod) {
            // Both keys are built on demand before comparing, so two separate instances for the
            // same class, method name and event type are equal.
            initMethodKey();
            SubscriberMethod otherSubscription = (SubscriberMethod) other;
            otherSubscription.initMethodKey();
            return methodKey.equals(otherSubscription.methodKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Method.hashCode combines the declaring class name and the method name, so instances with
        // equal keys also share a hash code, as HashMap and HashSet require.
        return method.hashCode();
    }
}
