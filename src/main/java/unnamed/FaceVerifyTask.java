/*
 * Sends the second face-auth request, made after the user confirms the dialog that
 * RealNameVerifyTask shows for response code -1008. It resends the name, ID and extra kept on that
 * task and, on an OK response, starts native verification with the returned token. The
 * FaceVerifyListener carries this task and the biz_no so a pass can be checked later.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.security.realidentity.RPConfig;
import com.alibaba.security.realidentity.RPVerify;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class FaceVerifyTask extends HttpLoadHelper {
    public final RealNameClickListener clickListener;

    public FaceVerifyTask(RealNameClickListener clickListener, BaseActivity activity, boolean showLoading, String loadTips) {
        super(activity, showLoading, loadTips);
        this.clickListener = clickListener;
    }

    @Nullable
    @Override
    public Object loadData() {
        // The fields and source -1 match the first request in RealNameVerifyTask, but the last
        // argument is 1 here instead of 0.
        return UserInfoRepository.getInstance().requestFaceAuth(clickListener.task.realName, clickListener.task.idCard,
                clickListener.task.extra, -1, true, 1);
    }

    @Override
    public void loadOK(View loadingView, Object result) {
        final BaseBean response = (BaseBean) result;
        // A non-OK response is dropped silently here, unlike the first request, which calls
        // promptError.
        if (response.isOK()) {
            JSONObject data = response.getData();
            String token = data.optString("token");
            final String bizNo = data.optString("biz_no");
            RPConfig.Builder builder = new RPConfig.Builder();
            builder.setNeedSound(true);
            RPVerify.startByNative(clickListener.task.hostActivity, token, builder.build(), new FaceVerifyListener(this, bizNo));
        }
    }
}
