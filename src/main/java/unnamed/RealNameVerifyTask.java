/*
 * Runs the whole real-name face check for a generic caller: request a token from the server, start
 * the native SDK, and on an SDK pass confirm the outcome with the server before calling
 * callback.result(null). A -1008 response instead shows a confirmation whose RealNameClickListener
 * starts FaceVerifyTask. That task repeats the same steps through FaceVerifyListener and
 * FaceResultCheckTask and ends at this task's callback, reading this task's fields along the way.
 */
package unnamed;

import android.view.View;

import com.alibaba.security.realidentity.RPConfig;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.module.me.MyAliFaceResult;

import org.json.JSONObject;

public class RealNameVerifyTask extends HttpLoadHelper {
    public final String realName;
    public final String idCard;
    public final String extra;
    public final BaseActivity hostActivity;
    public final TypedResultCallback callback;

    public RealNameVerifyTask(BaseActivity activity, boolean showLoading, String loadTips, String realName, String idCard, String extra, BaseActivity hostActivity, TypedResultCallback callback) {
        super(activity, showLoading, loadTips);
        this.realName = realName;
        this.idCard = idCard;
        this.extra = extra;
        this.hostActivity = hostActivity;
        this.callback = callback;
    }

    @Override
    public Object loadData() {
        // Source -1 with a final argument of 0; the FaceVerifyTask retry sends 1 instead.
        return UserInfoRepository.getInstance().requestFaceAuth(realName, idCard, extra, -1, true, 0);
    }

    @Override
    public void loadOK(View loadingView, Object result) {
        final BaseBean response = (BaseBean) result;
        if (response.getRC() == -1008) {
            new ConfirmDialog(hostActivity, true, "", "该身份信息目前绑定在“冷静期”账号下，是否解绑并重新绑定此账号", "取消", "确认", new RealNameClickListener(this), true).show();
        } else if (response.isOK()) {
            JSONObject data = response.getData();
            String token = data.optString("token");
            // bizNo is captured for the listener, which needs it to ask the server for the final
            // face result after the SDK reports a pass.
            final String bizNo = data.optString("biz_no");
            RPConfig.Builder builder = new RPConfig.Builder();
            builder.setNeedSound(true);
            RPVerify.startByNative(hostActivity, token, builder.build(), new RPEventListener() {
                @Override
                public void onFinish(RPResult auditResult, String code, String bizCode) {
                    // Only AUDIT_PASS leads to the server lookup; any other result is shown by
                    // toast and logged with its code and message.
                    if(auditResult == RPResult.AUDIT_PASS) {
                        new HttpLoadHelper(hostActivity, false) {
                            @Override
                            public Object loadData() {
                                return UserInfoRepository.getInstance().getAliFaceResult(bizNo, true, -1);
                            }

                            @Override
                            public void loadOK(View loadingView, Object result) {
                                MyAliFaceResult aliFaceResult = (MyAliFaceResult) result;
                                // The callback fires only when the server also reports isAuth;
                                // otherwise nothing is shown.
                                if(aliFaceResult.isAuth) {
                                    ToastUtil.show("验证成功");
                                    callback.result(null);
                                }
                            }
                        };
                    } else {
                        ToastUtil.show("认证失败 " + auditResult.code);
                        LogUtil.info("toFace", "认证失败 " + auditResult.code + " " + auditResult.message);
                    }
                }
            });
        } else {
            // Other failures show the response's own error prompt.
            response.promptError();
        }
    }
}
