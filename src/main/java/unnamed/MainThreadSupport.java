/*
 * Reports whether the calling thread runs a given Looper and creates the poster for it;
 * LooperThreadPoster compares against Looper.myLooper() and gives EventBus a HandlerPoster bound
 * to that Looper.
 */
package unnamed;

import android.os.Looper;

public interface MainThreadSupport {
    boolean isOnLooper();
    Poster createPoster(EventBus eventBus);

    public static class LooperThreadPoster implements MainThreadSupport {
        public final Looper looper;

        public LooperThreadPoster(Looper looper) {
            this.looper = looper;
        }

        @Override
        public boolean isOnLooper() {
            return looper == Looper.myLooper();
        }

        @Override
        public Poster createPoster(EventBus eventBus) {
            return new HandlerPoster(eventBus, looper, 10);
        }
    }
}
