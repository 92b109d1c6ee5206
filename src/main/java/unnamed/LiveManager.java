/*
 * A lazily created shared instance. applyAnchor sends the signed-in user's uid and the given
 * reason to live/apply_anchor, then hands the response to checkResponse.
 */
package unnamed;

import com.qk.qingka.main.account.MyInfo;

/**
 * 直播：申请直播主播
 */
public class LiveManager {
    public static LiveManager instance;

    public static synchronized LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    /**
     * 提交直播主播申请，content 为申请理由。服务器受理时返回 true，失败时由请求层提示原因。
     */
    public boolean applyAnchor(String content) {
        return CommonHttpManager.checkResponse(ApiRequests.send("live/apply_anchor", "uid", MyInfo.getUid(), "content", content), true);
    }
}
