/*
 * Callback that receives a follow result as one boolean.
 */
package unnamed;

/**
 * 关注结果回调
 */
public interface FollowCallback {
    void onResult(boolean followed);
}
