/*
 * Confirms a passed face check with the server during the retry flow. When the server reports the
 * user as authenticated, it shows a success toast and reports back through the callback of the
 * RealNameVerifyTask it was started from, reached via listener.faceTask.clickListener.task.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.module.me.MyAliFaceResult;

public class FaceResultCheckTask extends HttpLoadHelper {
    public final FaceVerifyListener listener;

    public FaceResultCheckTask(FaceVerifyListener listener, BaseActivity activity, boolean showLoading) {
        super(activity, showLoading);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        return UserInfoRepository.getInstance().getAliFaceResult(listener.bizNo, true, -1);
    }

    @Override
    public void loadOK(View loadingView, Object result) {
        MyAliFaceResult aliFaceResult = (MyAliFaceResult) result;
        // When isAuth is false nothing happens, so the callback is only reached on success and
        // always with a null value.
        if(aliFaceResult.isAuth) {
            ToastUtil.show("验证成功");
            listener.faceTask.clickListener.task.callback.result(null);
        }
    }
}
