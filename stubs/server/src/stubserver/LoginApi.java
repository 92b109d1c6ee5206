package stubserver;

import java.util.Map;

/**
 * Stand-in server part: sign-in. The paths and fields are the ones unnamed.ApiRequests sends and
 * unnamed.LoginManager reads.
 * <ul>
 * <li>login/get_vcode {phone, type, uid, bind_type}: a code for (phone, type), logged here as the
 * phone would receive it. type 1 is the sign-in code; type 11 (changing the phone) only for the
 * phone of the account uid.</li>
 * <li>login/login {type, uid, account, pwd, unionid, is_auto}: type 7 signs in with account = phone
 * and pwd = the type-1 code (or, with is_auto, the refresh_token last handed out); a phone without
 * an account gets one, or, with {@link #signUpAtSignIn} off, is answered profile uid 0 (not
 * registered: the app goes on to login/register with the same code, which stays in force).
 * type 0 signs in with phone or uid and password. Answers profile, sid,
 * ss_config (the push link), is_pwd, refresh_token, user_config, is_super.</li>
 * <li>login/register {type, account, pwd, phone, code, name, gender, birthday, head, password, ...}:
 * code is the phone's type-1 or type-4 (bind-phone screens) code. edit_flag 1 while the profile has no gender yet
 * (the app then asks for it).</li>
 * <li>login/check_vcode {phone, code, type}, login/logout, login/submit_new_password {account, pwd}:
 * for an account whose phone passed check_vcode with a type-3 (forgot password) code.</li>
 * <li>login/login type 21: the visitor account (uid from 100000000001) the device sends back in uid
 * (or, signing in again with the saved account, in account), else a new one. Sign-in answers also carry phone_state (the account has a phone).
 * Each sign-in keeps the request's version block (app version, channel) as the account's device
 * (SystemApi.Reports#devices).</li>
 * <li>login/get_label_list: the labels a new user picks from: list of {id, name, icon}.</li>
 * <li>setting/unregister {pwd: a type-10 code}: unregisters the signed-in account (is_unregister);
 * login/get_unregister_info {uid}: token and content (the date the cooling-off ends);
 * login/resume_unregister {uid, token} restores it; login/confirm_unregister {uid, pwd: the token}
 * keeps the request.</li>
 * </ul>
 */
public final class LoginApi {
    private LoginApi() {
    }

    /** Whether login/login type 7 makes an account for an unknown phone (the tests' sign-in). */
    public static volatile boolean signUpAtSignIn = true;

    static void register(StubServer s) {
        State st = s.state;
        java.util.Set<String> resetVerified = java.util.concurrent.ConcurrentHashMap.newKeySet();
        s.route("login/get_vcode", r -> {
            String phone = r.str("phone");
            if (!phone.matches("1\\d{10}")) throw new ApiError(0, "请输入正确的手机号");
            // type 11: the phone of the account uid (the signed-in user; signed requests carry no
            // session), checked before it is changed
            if (r.lng("type") == 11 && (st.byUid(r.lng("uid")) == null || !phone.equals(st.byUid(r.lng("uid")).phone))) throw new ApiError(0, "请输入当前绑定的手机号");
            String code = st.issueCode(phone, r.lng("type"));
            StubServer.log("SMS code for " + phone + " (type " + r.lng("type") + "): " + code);
            return null;
        });
        s.route("login/check_vcode", r -> {
            if (!st.takeCode(r.str("phone"), r.lng("type"), r.str("code"))) throw new ApiError(0, "验证码错误");
            if (r.lng("type") == 3) resetVerified.add(r.str("phone"));
            return null;
        });
        s.route("login/login", r -> {
            long type = r.lng("type");
            String account = r.str("account");
            String pwd = r.str("pwd");
            State.Account a;
            if (type == 7) {
                a = st.byPhone(account);
                if (r.bool("is_auto")) {
                    if (a == null || a.refreshToken.isEmpty() || !a.refreshToken.equals(pwd)) throw new ApiError(0, "登录已过期，请重新登录");
                } else if (a == null && !signUpAtSignIn) {
                    if (!pwd.equals(st.lastCode(account, 1))) throw new ApiError(0, "验证码错误");
                    return Json.obj("profile", Json.obj("uid", 0));
                } else {
                    if (!st.takeCode(account, 1, pwd)) throw new ApiError(0, "验证码错误");
                    if (a == null) a = st.createAccount(account);
                }
            } else if (type == 0) {
                a = st.byAccount(account);
                if (a == null || a.password.isEmpty() || !a.password.equals(pwd)) throw new ApiError(0, "账号或密码错误");
            } else if (type == 21) {
                // visitor: the visitor account this device had (LoginManager sends its uid; the
                // saved-account sign-in sends it as account), else a new one
                a = st.byUid(r.lng("uid") != 0 ? r.lng("uid") : r.lng("account"));
                if (a == null || !a.visitor) a = st.createVisitor();
            } else {
                throw new ApiError(0, "当前版本不支持此登录方式");
            }
            return signIn(s, r, a, false);
        });
        s.route("login/register", r -> {
            String phone = r.str("phone").isEmpty() ? r.str("account") : r.str("phone");
            // a type-1 (sign-in) code, or a type-4 (bind) code from the bind-phone screens
            if (!st.takeCode(phone, 1, r.str("code")) && !st.takeCode(phone, 4, r.str("code"))) throw new ApiError(0, "验证码错误");
            State.Account a = st.byPhone(phone);
            boolean isNew = a == null;
            if (isNew) a = st.createAccount(phone);
            synchronized (st) {
                if (!r.str("name").isEmpty()) a.profile.put("name", r.str("name"));
                if (!r.str("head").isEmpty()) a.profile.put("head", r.str("head"));
                if (!r.str("birthday").isEmpty()) a.profile.put("birthday", r.str("birthday"));
                if (r.has("gender")) a.profile.put("gender", r.lng("gender"));
                if (!r.str("password").isEmpty()) a.password = r.str("password");
                a.profile.put("tms", System.currentTimeMillis());
            }
            Map<String, Object> answer = signIn(s, r, a, isNew);
            Object gender = a.profile.get("gender");
            answer.put("edit_flag", gender instanceof Number && ((Number) gender).longValue() != 0 ? 0 : 1);
            return answer;
        });
        s.route("login/logout", r -> {
            st.endSession(r.sid);
            return null;
        });
        s.route("login/submit_new_password", r -> {
            State.Account a = st.byAccount(r.str("account"));
            if (a == null) throw new ApiError(0, "账号不存在");
            if (!a.password.isEmpty() && !resetVerified.remove(a.phone)) throw new ApiError(0, "请先验证手机号");
            synchronized (st) {
                a.password = r.str("pwd");
            }
            return null;
        });
        s.route("login/get_label_list", r -> {
            java.util.List<Object> list = new java.util.ArrayList<>();
            synchronized (st) {
                for (int i = 0; i < st.labels.size(); i++) list.add(Json.obj("id", i + 1, "name", st.labels.get(i), "icon", ""));
            }
            return Json.obj("list", list);
        });
        // Unregister: the app sends the type-10 code (sent to the account's phone) as pwd; the
        // account then signs in only to be told -10, until login/resume_unregister with its token.
        s.route("setting/unregister", r -> {
            State.Account a = r.me();
            if (!st.takeCode(a.phone, 10, r.str("pwd"))) throw new ApiError(0, "验证码错误");
            synchronized (st) {
                a.unregistered = true;
                a.unregisteredAt = System.currentTimeMillis();
                a.unregisterToken = st.randomHex(16);
            }
            st.endSession(r.sid);
            return Json.obj("is_unregister", true, "content", "");
        });
        s.route("login/get_unregister_info", r -> {
            State.Account a = unregistered(st, r.lng("uid"));
            String until = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date(a.unregisteredAt + COOLING_OFF_MS));
            return Json.obj("token", a.unregisterToken, "content", until, "tms", a.unregisteredAt);
        });
        s.route("login/resume_unregister", r -> {
            State.Account a = unregistered(st, r.lng("uid"));
            if (!a.unregisterToken.equals(r.str("token"))) throw new ApiError(0, "恢复失败，请重试");
            synchronized (st) {
                a.unregistered = false;
                a.unregisterToken = "";
            }
            return null;
        });
        s.route("login/confirm_unregister", r -> {
            State.Account a = unregistered(st, r.lng("uid"));
            if (!a.unregisterToken.equals(r.str("pwd"))) throw new ApiError(0, "申请失败，请重试");
            return null;
        });
    }

    /** Unregistered accounts stay restorable this long. */
    static final long COOLING_OFF_MS = 7L * 24 * 60 * 60 * 1000;

    static State.Account unregistered(State st, long uid) {
        State.Account a = st.byUid(uid);
        if (a == null || !a.unregistered) throw new ApiError(0, "账号未注销");
        return a;
    }

    /**
     * The sign-in answer for a, with the session of the device the request names (version.did);
     * an unregistered account is refused with -10. A sign-in from another device than the session
     * in force tells that device over its push link (3401 type 1).
     */
    static Map<String, Object> signIn(StubServer s, Req r, State.Account a, boolean isNew) {
        if (a.banned) throw new ApiError(-2, "账号已被封禁");
        if (a.unregistered) throw new ApiError(-10, "账号已注销", Json.obj("uid", a.uid));
        String before;
        synchronized (s.state) {
            before = s.state.sidByUid.get(a.uid);
        }
        String sid = s.state.newSession(a, String.valueOf(r.obj("version").get("did")));
        // a sign-in on another device ends the session in force: its push link is told (3401 type 1)
        if (before != null && !before.equals(sid)) s.push.signedElsewhere(a.uid);
        SystemApi.device(s, a.uid, r.obj("version"), null);
        synchronized (s.state) {
            // a new refresh token at each sign-in but the automatic one, whose answer the app
            // keeps only the session of
            if (!r.bool("is_auto") || a.refreshToken.isEmpty()) a.refreshToken = s.state.randomHex(16);
            return Json.obj("profile", new java.util.LinkedHashMap<>(a.profile), "sid", sid,
                    "ss_config", Json.obj("ip", "127.0.0.1", "port", s.push.port),
                    "is_pwd", !a.password.isEmpty(), "refresh_token", a.refreshToken,
                    "user_config", Json.obj("push_apns", a.pushApns, "rest_time", a.restTime),
                    "is_super", false, "is_new_register", isNew, "phone_state", !a.phone.isEmpty());
        }
    }
}
