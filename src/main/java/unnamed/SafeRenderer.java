package unnamed;

import rx.annotations.Beta;

/**
 * Renders objects as strings; subclasses override {@link #render(Object)} to provide the output.
 */
public abstract class SafeRenderer {
    /**
     * Renders the object by calling {@link #render(Object)}. If rendering fails, the class name of the
     * object with an ".errorRendering" suffix is returned instead.
     *
     * @param object instance which should be rendered.
     * @return the rendered text.
     */
    @Beta
    public final String renderSafely(Object object) {
        try {
            return render(object);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up still sees the interruption. The
            // fallback text below is then returned, and ErrorHooks is not told.
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            ErrorHooks.reportError(t);
        }
        // Reached only after one of the catch blocks has run.
        return object.getClass().getName() + ".errorRendering";
    }

    /**
     * Render an object as a string. Returns null by default.
     * @param object instance which should be rendered.
     * @return the rendered text.
     */
    @Beta
    public String render(Object object) throws InterruptedException {
        return null;
    }

    @Deprecated
    public void onError(Throwable t) {
        // Do nothing
    }
}
