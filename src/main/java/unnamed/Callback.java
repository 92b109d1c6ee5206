/*
 * Signals that a load has finished; onFinish carries no result.
 */
package unnamed;

/**
 * 加载结束时的回调
 */
public interface Callback {

    void onFinish();
}
