/*
 * Receives the outcome of the native face session started by FaceVerifyTask. A pass starts
 * FaceResultCheckTask to confirm it on the server using the stored bizNo; any other result is
 * reported by toast and log with the result's code.
 */
package unnamed;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;

public class FaceVerifyListener extends RPEventListener {
    public final FaceVerifyTask faceTask;
    public final String bizNo;

    public FaceVerifyListener(FaceVerifyTask faceTask, String bizNo) {
        this.faceTask = faceTask;
        this.bizNo = bizNo;
    }

    @Override
    public void onFinish(RPResult auditResult, String code, String message) {
        if(auditResult == RPResult.AUDIT_PASS) {
            // Built on the original host activity with showLoading false, and not kept after
            // construction.
            new FaceResultCheckTask(this, faceTask.clickListener.task.hostActivity, false);
        } else {
            ToastUtil.show("认证失败 " + auditResult.code);
            LogUtil.info("toFace", "认证失败 " + auditResult.code + " " + auditResult.message);
        }
    }
}
