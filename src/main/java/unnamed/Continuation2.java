package unnamed;

/**
 * 任务续体接口.
 * 上一个任务的回调设置.
 */
public interface Continuation2<TTaskResult, TContinuationResult> {

    /**
     * 上一个任务的结果回调.
     * @param task 上一个任务的实现类.
     */
    TContinuationResult then(TaskImpl<TTaskResult> task) throws Exception;

}
