package unnamed;

/**
 * 定时任务
 */
public class TimedTask extends BaseTask {

    /**
     * @param context jsi上下文
     * @param time    执行时间
     **/
    public TimedTask(JsiContext context, long time) {
        // Adds nothing to BaseTask. The time is passed straight to the base constructor.
        super(context, time);
    }
}
