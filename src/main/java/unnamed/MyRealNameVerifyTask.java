/*
 * Starts face-based real-name verification for a MyActivity caller and leaves the verdict to the
 * caller's own RPEventListener. The server request returns a token and a biz_no: the biz_no is
 * stored in UserInfoRepository.extraInfo and the token starts the native SDK. Code -1008 offers a
 * retry through RealNameRetryClickListener, which reuses this task's fields.
 */
package unnamed;

import android.view.View;

import com.alibaba.security.realidentity.RPConfig;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPVerify;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.main.activity.MyActivity;

import org.json.JSONObject;

public class MyRealNameVerifyTask extends HttpLoadHelper {
    public final String realName;
    public final String idCard;
    public final String extra;
    public final int sourceType;
    public final MyActivity hostActivity;
    public final RPEventListener listener;

    public MyRealNameVerifyTask(BaseActivity activity, boolean showLoading, String loadTips, String realName, String idCard, String extra, int from, MyActivity hostActivity, RPEventListener listener) {
        super(activity, showLoading, loadTips);
        this.realName = realName;
        this.idCard = idCard;
        this.extra = extra;
        // from is stored as sourceType and sent again with the retry request in RealNameStartTask.
        this.sourceType = from;
        this.hostActivity = hostActivity;
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        // The last argument is 0 here and 1 in the RealNameStartTask retry.
        return UserInfoRepository.getInstance().requestFaceAuth(realName, idCard, extra, sourceType, false, 0);
    }

    @Override
    public void loadOK(View loadingView, Object result) {
        final BaseBean response = (BaseBean) result;
        // -1008 is checked before isOK; every other failure goes to promptError.
        if (response.getRC() == -1008) {
            new ConfirmDialog(hostActivity, true, "", "该身份信息目前绑定在“冷静期”账号下，是否解绑并重新绑定此账号", "取消", "确认", new RealNameRetryClickListener(this), true).show();
        } else if (response.isOK()) {
            JSONObject data = response.getData();
            String token = data.optString("token");
            UserInfoRepository.getInstance().extraInfo = data.optString("biz_no");
            RPConfig.Builder builder = new RPConfig.Builder();
            builder.setNeedSound(true);
            RPVerify.startByNative(hostActivity, token, builder.build(), listener);
        } else {
            response.promptError();
        }
    }
}
