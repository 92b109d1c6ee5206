package unnamed;

import android.app.Activity;

public interface CommonOtherListener {
    void onAuthSuccess(Activity activity, Object item, Object callback, String status);

    void onAuthError(int errorStatus, String status, String message, String uuid, String id, String throwable);

    void onAuthCancel();

    void onAuthStart();

    void onAuthFinish();

    void onAuthBind(Activity activity, Object item, Object callback, String serverApi);
}
