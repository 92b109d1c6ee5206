package unnamed;

/**
 * 支付结果回调：1 成功，0 失败或取消
 */
public interface PayCallback {

    void onPayResult(int result);
}
