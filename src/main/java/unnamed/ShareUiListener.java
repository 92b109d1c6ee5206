/*
 * Maps each of the QQ SDK's three outcome callbacks to a toast and one notifyResult call.
 * notifyResult reports to the callback and then closes the activity.
 */
package unnamed;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ / QQ空间分享的结果：回调 (平台, 结果)，结果 1 成功、2 取消、0 失败，随后关闭分享页。
 * 平台 4 为 QQ，5 为 QQ空间。
 */
public class ShareUiListener implements IUiListener {

    public ItemMoveListener callback;
    public Activity activity;
    public boolean isZone;

    public ShareUiListener(ItemMoveListener callback, Activity activity, boolean isZone) {
        this.callback = callback;
        this.activity = activity;
        this.isZone = isZone;
    }

    public final void notifyResult(int result) {
        if (callback != null) {
            callback.onItemMove(isZone ? 5 : 4, result);
            // Clearing the callback makes a later result from the SDK still finish the activity,
            // but without reporting again.
            callback = null;
        }
        // activity is not null-checked, so it must be set before any SDK callback arrives.
        activity.finish();
    }

    @Override
    public void onComplete(Object response) {
        ToastUtil.show("分享成功");
        notifyResult(1);
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.show("分享失败");
        notifyResult(0);
    }

    @Override
    public void onCancel() {
        ToastUtil.show("取消分享");
        notifyResult(2);
    }
}
