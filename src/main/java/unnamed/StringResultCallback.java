package unnamed;

/**
 * Has only one method, so it can be given as a lambda.
 */
public interface StringResultCallback
{


    /**
     * 回调：返回数据
     * @param result 结果
     */
    public void result(String result);
}
