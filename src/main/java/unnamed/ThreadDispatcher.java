package unnamed;

import android.os.Looper;

public interface ThreadDispatcher {
    boolean isOnLooper();
    ViewBinder2 createPoster(EventBus eventBus);

    public static class LooperThreadPoster implements ThreadDispatcher {
        public final Looper looper;

        public LooperThreadPoster(Looper looper) {
            this.looper = looper;
        }

        @Override
        public boolean isOnLooper() {
            return looper == Looper.myLooper();
        }

        @Override
        public ViewBinder2 createPoster(EventBus eventBus) {
            return new HandlerPoster(eventBus, looper, 10);
        }
    }
}
