package unnamed;

/**
 * 消息回调接口
 */

public interface ImMessageListener {
    /**
     * 消息回调
     * @param type 消息类型
     * @param obj 消息内容
     */
    void onEvent(int type, Object obj);
}
