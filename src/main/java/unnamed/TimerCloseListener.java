/*
 * A single callback taking no arguments and returning nothing.
 */
package unnamed;

/**
 * 定时关闭到时的回调：ProgramPlayer 的睡眠定时结束、暂停播放前通知界面。
 */
public interface TimerCloseListener {
    void onTimerClose();
}
