package unnamed;

public interface ViewBinder2 {
    void bind(EventSubscription finder, Object event);
}
