/*
 * Sends a third-party login on to mobile-number binding, either through the one-key flow of the
 * OneKeyManager, shown by a LoginGuideHelper, or by opening ThirdBindMobileActivity with the
 * account details as intent extras. The two full constructors store their arguments, get the
 * manager, build the helper and call bindOrStart at once, so creating the object starts the flow.
 * startBindMobile opens the bind screen directly and needs neither manager nor helper.
 */
package unnamed;

import android.content.Intent;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.login.ThirdBindMobileActivity;
import com.qk.qingka.main.activity.MyActivity;

public class ThirdLoginBinder {
    public final BaseActivity activity;
    /**
     * Set only by the two full constructors; the two-argument constructor leaves both null.
     */
    public OneKeyManager bindManager;
    public LoginGuideHelper loginTask;

    public int type;
    /**
     * Third-party account details, copied either into a RegisterForm or into intent extras.
     */
    public String name, head, accessToken, account, unionId;
    public int gender;
    /**
     * When true, bindOrStart builds no form and sends only the jump flag to the bind screen.
     */
    public boolean simpleMode;
    public boolean isJump;

    public ThirdLoginBinder(BaseActivity activity, boolean isJump) {
        this.activity = activity;
        this.isJump = isJump;
    }

    /**
     * Opens the bind screen with each argument as an extra, using the arguments rather than the
     * fields, plus the field isJump under "is_jump".
     */
    public void startBindMobile(int type, String name, String head, int gender, String account, String accessToken, String unionId) {
        Intent intent = new Intent(activity, ThirdBindMobileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("head", head);
        intent.putExtra("gender", gender);
        intent.putExtra("account", account);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("unionId", unionId);
        intent.putExtra("is_jump", isJump);
        activity.startActivity(intent);
    }

    public void startBindMobileAndFinish(int type, String name, String head, int gender, String account, String
            accessToken, String unionId, boolean finish) {
        startBindMobile(type, name, head, gender, account, accessToken, unionId);
        if (!finish)
            activity.finish();
    }

    /**
     * Only type, isJump and simpleMode are given, so the account fields stay null, and with
     * simpleMode false a form would carry those nulls.
     */
    public ThirdLoginBinder(BaseActivity activity, int type, boolean isJump, boolean simpleMode) {
        this.activity = activity;
        this.type = type;
        this.isJump = isJump;
        this.simpleMode = simpleMode;
        bindManager = OneKeyManager.getInstance(activity);
        loginTask = new LoginGuideHelper(activity);
        bindOrStart();
    }

    /**
     * isJump and simpleMode keep their default false here, so the full form is built and "is_jump"
     * is sent as false.
     */
    public ThirdLoginBinder(BaseActivity activity, int type, String name, String head, int gender, String
            account, String accessToken, String unionId) {
        this.activity = activity;
        this.type = type;
        this.accessToken = accessToken;
        this.account = account;
        this.unionId = unionId;
        this.name = name;
        this.head = head;
        this.gender = gender;
        bindManager = OneKeyManager.getInstance(activity);
        loginTask = new LoginGuideHelper(activity);
        bindOrStart();
    }

    public final void bindOrStart() {
        if (bindManager.isEnvAvailable()) {
            bindManager.closeLoginPage();
            bindManager.setMode(3);
            bindManager.jumpPending = isJump;
            // In simpleMode the manager's existing form is left unchanged.
            if (!simpleMode)
                bindManager.form = new RegisterForm(type, account, accessToken, unionId, name, head, gender);
            loginTask.prepare();
            loginTask.show();
            ActivityStack.cleanActivityClassTypes(1);
        } else {
            // The fallback finishes the current activity after starting the bind screen, so it is
            // removed from the back stack.
            Intent intent = new Intent(activity, ThirdBindMobileActivity.class);
            if (!simpleMode) {
                intent.putExtra("type", type);
                intent.putExtra("name", name);
                intent.putExtra("head", head);
                intent.putExtra("gender", gender);
                intent.putExtra("account", account);
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("unionId", unionId);
                intent.putExtra("is_jump", isJump);
            } else {
                intent.putExtra("is_jump", isJump);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
