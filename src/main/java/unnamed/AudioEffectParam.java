/*
 * Declares a single-method callback that reports a boolean outcome to its caller.
 */
package unnamed;

/**
 * 只带成功与否（或开关状态）的结果回调
 */
public interface AudioEffectParam {

    void onResult(boolean result);
}
