/*
 * Application-side operations that DialogFactory forwards to; the interface holds no state, and
 * the app supplies the one implementation that DialogFactory stores.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseDialogFragment;

import org.json.JSONObject;

/**
 * 公共库通过 DialogFactory 调用的应用层功能，由应用在启动时注册(见 AppBridges.dialogBridge)。
 */
public interface DialogBridge {
    /**
     * DialogFactory.requestFollow passes its uid, follow flag and extra straight into this call
     * and returns the value unchanged as its result code.
     */
    int submitAndGetResult(long conversationId, boolean includesSelf, int reportType);

    boolean submitRoomStatus(long conversationId, int type, int status, String reportId, int count, long businessId);

    BaseDialogFragment createConversationDialog(BaseActivity activity, boolean autoSubmit);

    boolean isBothEnabled();

    boolean submitReportJson(JSONObject report, boolean compress);

    /**
     * DialogFactory.createUserCardDialog passes its name and avatar arguments into the oproleid
     * and content parameters.
     */
    BaseDialogFragment createConversationDialogWith(BaseActivity activity, long conversationId, String oproleid, String content);

    boolean submitSignIn();

    void showGiftPack(BaseActivity activity, int giftId);
}
