package unnamed;

/**
 * 动画播放结束的回调；ok 为 false 时表示动画没有正常播完（加载失败、被取消）。
 */
public interface AnimationCallback {
    void onResult(boolean ok);
}
