/*
 * Delayed action that fades the banner out, posted after the scroll when the tail is visible.
 */
package unnamed;

public class ScrollHideTask implements Runnable {
    final ScrollLoopListener loop;

    public ScrollHideTask(ScrollLoopListener loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        loop.listener.banner.fadeOutBanner();
    }
}
