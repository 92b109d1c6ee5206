/*
 * Static forwarding layer: setDialogBridge stores one bridge in a shared static field, and each
 * other method calls through that field when it is set. A later setDialogBridge replaces the
 * earlier bridge for all callers at once.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseDialogFragment;

/**
 * 公共库里需要应用层完成的操作(关注、禁言状态、私聊和资料卡弹窗、礼包)，转给应用注册的 DialogBridge。
 * 未注册时什么也不做，返回 false/0/null。
 */
public class DialogFactory {
    /**
     * Public and unsynchronized, so it can also be set or cleared directly; setting it to null
     * makes each method fall back again.
     */
    public static DialogBridge dialogBridge;

    public static void setDialogBridge(DialogBridge bridge) {
        dialogBridge = bridge;
    }

    /** 关注或取消关注，返回接口结果码(1 为成功) */
    public static int requestFollow(long uid, boolean follow, int extra) {
        // The fallback 0 never equals the success code 1, so an unregistered bridge reads as a
        // failed request.
        return dialogBridge == null ? 0 : dialogBridge.submitAndGetResult(uid, follow, extra);
    }

    /** 最近一次关注后是否互相关注 */
    public static boolean isMutualFollow() {
        return dialogBridge != null && dialogBridge.isBothEnabled();
    }

    public static boolean updateGagState(long uid, int type, int status, String reportId, int count, long businessId) {
        return dialogBridge != null && dialogBridge.submitRoomStatus(uid, type, status, reportId, count, businessId);
    }

    public static BaseDialogFragment createPrivateChatDialog(BaseActivity activity, boolean autoSubmit) {
        // Callers get null when nothing is registered, so they need a null check before showing
        // the dialog.
        return dialogBridge == null ? null : dialogBridge.createConversationDialog(activity, autoSubmit);
    }

    public static BaseDialogFragment createUserCardDialog(BaseActivity activity, long uid, String name, String avatar) {
        // Also null when unregistered; uid becomes the bridge's conversationId argument.
        return dialogBridge == null ? null : dialogBridge.createConversationDialogWith(activity, uid, name, avatar);
    }

    public static void showChargeDialog(BaseActivity activity, int giftId) {
        if (dialogBridge != null) {
            dialogBridge.showGiftPack(activity, giftId);
        }
    }
}
