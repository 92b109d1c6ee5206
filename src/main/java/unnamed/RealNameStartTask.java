/*
 * Retry request behind the -1008 confirmation of MyRealNameVerifyTask. It resends the stored name,
 * ID, extra and source type with a final argument of 1. On an OK response it stores biz_no in
 * UserInfoRepository.extraInfo and starts native verification, whose outcome goes to the original
 * caller's listener.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.security.realidentity.RPConfig;
import com.alibaba.security.realidentity.RPVerify;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class RealNameStartTask extends HttpLoadHelper {
    public final RealNameRetryClickListener clickListener;

    public RealNameStartTask(RealNameRetryClickListener clickListener, BaseActivity activity, boolean showLoading, String loadTips) {
        super(activity, showLoading, loadTips);
        this.clickListener = clickListener;
    }

    @Nullable
    @Override
    public Object loadData() {
        return UserInfoRepository.getInstance().requestFaceAuth(clickListener.task.realName, clickListener.task.idCard,
                clickListener.task.extra, clickListener.task.sourceType, false, 1);
    }

    @Override
    public void loadOK(View loadingView, Object result) {
        final BaseBean response = (BaseBean) result;
        // Non-OK responses end silently here, without promptError.
        if (response.isOK()) {
            JSONObject data = response.getData();
            String token = data.optString("token");
            UserInfoRepository.getInstance().extraInfo = data.optString("biz_no");
            RPConfig.Builder builder = new RPConfig.Builder();
            builder.setNeedSound(true);
            RPVerify.startByNative(clickListener.task.hostActivity, token, builder.build(), clickListener.task.listener);
        }
    }
}
