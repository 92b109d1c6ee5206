package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

/**
 * 当前用户身份
 * The common library's view of who is signed in. The app hands in its LoginGate through
 * setVisitorAccess; every call asks the gate at that moment. Before a gate is set there is no user:
 * uid 0, not signed in, not a visitor.
 * The gate's isLoggedIn answers whether the user is a visitor, and its isBound whether a session
 * and profile are held.
 */
public class UserIdProvider {
    private static LoginGate visitorAccess;

    public static void setVisitorAccess(LoginGate gate) {
        visitorAccess = gate;
    }

    public static long getUserId() {
        return visitorAccess == null ? 0 : visitorAccess.getUid();
    }

    public static boolean hasUserId() {
        return getUserId() > 0;
    }

    public static boolean isLoggedIn() {
        return visitorAccess != null && visitorAccess.isBound();
    }

    /**
     * 游客模式
     */
    public static boolean isVisitor() {
        return visitorAccess != null && visitorAccess.isLoggedIn();
    }

    /**
     * A visitor account is the one without a bound phone.
     */
    public static boolean isPhoneBound() {
        return !isVisitor();
    }

    /**
     * 游客提示登录; view, text and listener may each be null.
     */
    public static void checkLogin(BaseActivity activity, View view, String text, View.OnClickListener listener) {
        if (visitorAccess != null) {
            visitorAccess.addActionView(activity, view, text, listener);
        }
    }
}
