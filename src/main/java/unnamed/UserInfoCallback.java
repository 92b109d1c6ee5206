/*
 * Receives the result of setting the user profile. On success it opens the customer service chat
 * with a consult source built from the loader's fields and the user's group, then schedules the
 * welcome message. On failure it shows a toast, with the error code when one is given.
 */
package unnamed;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qk.qingka.module.me.QyUserInfo;

class UserInfoCallback implements RequestCallback<Void> {

    final UserInfoLoader loader;
    private final QyUserInfo userInfo;

    public UserInfoCallback(UserInfoLoader loader, QyUserInfo userInfo) {
        this.loader = loader;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(Void aVoid) {
        ConsultSource source = new ConsultSource(loader.sourceUrl, loader.sourceTitle, null);
        // A non-empty groupId must be numeric, otherwise Long.parseLong throws
        // NumberFormatException. An empty groupId falls back to a fixed group id.
        if (!TextUtils.isEmpty(userInfo.groupId))
            source.groupId = Long.parseLong(userInfo.groupId);
        else
            source.groupId = 397548618;
        source.robotFirst = true;
        SessionLifeCycleOptions lifeCycleOptions = new SessionLifeCycleOptions();
        lifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true);
        source.sessionLifeCycleOptions = lifeCycleOptions;
        Unicorn.openServiceActivity(loader.chatActivity, AppInfo.getAppName() + "客服", source);

        // 延迟发送欢迎消息
        if (!TextUtils.isEmpty(loader.welcomeText)) {
            // The welcome message is sent only when a welcome text was given, 2000 ms after the
            // chat opens.
            MiscUtils.postToMainDelayed(new SendWelcomeMessage(
                    UserInfoCallback.this), 2000);
        }
    }

    @Override
    public void onFailed(int code) {
        ToastUtil.show("跳转失败，请稍后再试（"+code+"）");
    }

    @Override
    public void onException(Throwable throwable) {
        ToastUtil.show("跳转失败，请稍后再试");
    }
}
