/*
 * Runs login, registration and session setup against the server API, and routes the user to home
 * or to a login screen. loginWithSavedAccount, loginWithType and registerAndLoginFull each send a
 * request, check the response code and pass the parsed JSON to saveLoginResult. That method stores
 * the uid, creates local tables, sets the session id and socket address, and keeps the credentials
 * that the next automatic login reads back. The login type number decides those credentials: 1, 2
 * and 3 keep a token, 7 and 18 keep an account with a refresh token, 21 keeps only the uid, and
 * other types keep account and password.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.R;
import com.qk.qingka.bean.SignHoneyInfoBean;
import com.qk.qingka.bean.TypeBean;
import com.qk.qingka.login.LoginActivity;
import com.qk.qingka.login.RegisterBean;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.unregister.UnregisterResultActivity;
import com.qk.qingka.tcp.TcpService;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * 登录相关管理类
 */
public class LoginManager extends ComponentBase {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 使用已有账号自动登录
     *
     * @return true 已有登录信息，登录成功，
     */
    public synchronized boolean loginWithSavedAccount() {
        // Rebuilds the request from what saveLoginResult stored: types 1 to 3 send the saved
        // token, type 7 sends the saved account with its saved refresh token, and every other type
        // sends the saved password with the uid as the account.
        int loginType = AppConfigStore.getLoginType();
        String account = Long.toString(AppConfigStore.getLoginUid());
        String pwd;
        switch (loginType) {
            case 1:
            case 2:
            case 3:
                pwd = AppConfigStore.getLoginToken();
                break;
            case 7:
                pwd = AppConfigStore.getLoginPwd();
                account = AppConfigStore.getLoginAccount();
                break;
            default:
                pwd = AppConfigStore.getLoginPwd();
                break;
        }
        String json = ApiRequests.login(loginType, 0L, account, pwd, null, true);
        // saveLoginResult runs only after the response passes the check, and with isLocal true it
        // only refreshes the session id and socket address, so the null account, token and unionid
        // are never read.
        return CommonHttpManager.checkResponse(json, false) &&
                saveLoginResult(loginType, null, null, null, HttpManager.parseResponse(json), true, false, null);
    }

    /**
     * @return 如果是32位的masterMd5，随机插入两个字符
     */
    public String maskString(String md5, boolean insert) {
        // With insert, only a 32-character string is accepted, otherwise "" is returned. Without
        // insert, md5 needs at least 3 characters or a deletion is out of range.
        if (md5 == null || (insert && md5.length() != 32)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(md5);
        // 把生成的随机字符插入到同一个位置
        sb.deleteCharAt(md5.length() - 2);
        sb.deleteCharAt(1);
        if (insert) {
            sb.insert(1, HashUtils.CHARS[AppUtils.randomInRange(0, HashUtils.CHARS.length - 1)]);
            sb.insert(30, HashUtils.CHARS[AppUtils.randomInRange(0, HashUtils.CHARS.length - 1)]);
        }
        return sb.toString();
    }

    /**
     * 获取分类列表
     */
    public BaseList<TypeBean> getTypeList() {
        String url = ApiRequests.getLabelList(MyInfo.getUid());
        BaseList<TypeBean> retList = new BaseList<>();
        JSONObject jo;
        // checkRC fills retList from the response; a failed check returns null, not an empty list.
        if (CommonHttpManager.checkRC(retList, url, true)) {
            jo = retList.getData();
        } else {
            return null;
        }

        int size;
        try {
            // A missing or malformed list field returns null, while an empty array returns the
            // empty retList, so callers can tell a failure from no entries.
            JSONArray array = jo.getJSONArray("list");
            size = array.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject ob = array.getJSONObject(i);
                    TypeBean bean = new TypeBean(ob);
                    retList.add(bean);
                }
            } else {
                return retList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return retList;
    }

    public SignHoneyInfoBean getSignHoneyInfo(long uid) {
        // Returns null both when parsing fails and when the server reports an error.
        SignHoneyInfoBean seiBean = CommonHttpManager.parseGson(SignHoneyInfoBean.class, ApiRequests.getUnregisterInfo(uid), true);
        if (seiBean == null || !seiBean.isOK()) {
            return null;
        }
        return seiBean;
    }

    /**
     * 使用第三方账号登录/注册
     *
     * @return BaseBean，RC 有如下值
     * 0 无法登录
     * 1 登录/注册 成功
     * 2 需要后续处理
     */
    public BaseBean loginWithType(int loginType, String account, String pwOrToken, String unionid) {
        long uid0 = 0; // 登录类型为 21 时带上已保存账号中的 uid
        if (AppConfigStore.getLoginType() == 21) {
            try {
                uid0 = Long.parseLong(AppConfigStore.getLoginAccount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        BaseBean errInfo = new BaseBean();

        String json = ApiRequests.login(loginType, uid0, account, pwOrToken, unionid, false);
        // If the response check fails, errInfo keeps whatever checkRC set and is returned after
        // status 2 is logged.
        if (CommonHttpManager.checkRC(errInfo, json, false)) {
            JSONObject jo = HttpManager.parseResponse(json);
            // Type 18 returns right after a good response without saving anything, so its RC is
            // whatever checkRC left.
            if (loginType == 18) {
                return errInfo;
            }
            if (saveLoginResult(loginType, account, pwOrToken, unionid, jo, false, false, null)) {
                EventLogger.logEventWithParam("enter_home_login", "status", "1");
                errInfo.setRC(1);
            } else if (loginType != 0) {
                switch (loginType) {
                    case 1:
                    case 2:
                    case 3:
                    case 7:
                        errInfo.setRC(2);
                        break;
                    default:
                        errInfo.setRC(0);
                        errInfo.setError("当前版本不支持此登录方式");
                        EventLogger.logEventParamCompat("enter_home_login", "status", "2");
                        break;
                }
            } else {
                errInfo.setRC(0);
                errInfo.setError("登录失败，数据异常");
                EventLogger.logEventParamCompat("enter_home_login", "status", "2");
            }
        }else {
            EventLogger.logEventParamCompat("enter_home_login", "status", "2");
        }
        return errInfo;
    }

    /**
     * RC 为 -10 时跳转注销结果页
     */
    public void handleUnregisterResult(Activity activity, BaseBean errInfo) {
        if (errInfo.getRC() == -10) {
            // optLong gives 0 when the data has no uid, and the result page still opens with that
            // value.
            long uid = errInfo.getData().optLong("uid");
            activity.startActivity(new Intent(activity, UnregisterResultActivity.class).putExtra("uid", uid));
        }
    }

    /**
     * 登录、注册成功后，进入首页，并结束自身
     */
    public void enterHome(BaseActivity activity) {
        enterHomeAfterLogin(activity, false);
    }

    /**
     * 登录、注册成功后，进入首页，并结束自身
     */
    public void enterHomeAfterLogin(BaseActivity activity, boolean not) {
        // The one-key login's loading view, page and state are cleared before either route below.
        OneKeyManager.getInstance(activity).hideLoading();
        OneKeyManager.getInstance(activity).closeLoginPage();
        OneKeyManager.getInstance(activity).reset();
        // With the main activity present, visitor mode is switched off by event, this page
        // finishes unless not is true, activity types 2 and 7 are cleared, and connection 2 and
        // the service are stopped; otherwise MainActivity opens and every activity but type 3 is
        // cleared.
        if (MainLogic.findMainActivity() != null) {
            EventBus.getDefault().post(new EventBean("is_visitor_mode", false));
            if (!not) {
                activity.finish();
            }
            ActivityStack.cleanActivityClassTypes(2, 7);
            TcpManager.closeConnection(2);
            // 注销service
            TcpService.stop();
        } else {
            if (MyInfo.getUid() == 0) {
                AnalyticsHelper.logEvent("LoginL", "loginSuccess uid == 0");
            }
            activity.openActivity(MainActivity.class);
            ActivityStack.cleanActivityExcept(3);
        }
    }

    public void onLogout() {
        ApiRequests.logout(MyInfo.getUid());
    }

    @Override
    public void clean() {

    }

    public void gotoLoginPage(BaseActivity activity, String reason) {
        if (OneKeyManager.getInstance(activity).isEnvAvailable()) {
            showLoginGuide(activity);
        } else {
            activity.openActivity(LoginActivity.class);
        }
        // The stack is cleared after the next page has been opened, then the reason is shown as a
        // relogin prompt.
        ActivityStack.cleanActivityExcept(2);  //清除activity
        LoginHelper.showReloginPrompt(reason);
    }

    /**
     * 注册并登陆
     */
    public RegisterBean registerAndLogin(int type, String account, String pwOrToken, String unionid, String phone,
                                         String email, String nickName, String srcHeadUrl, String headUrl, String birthday, int sex, String code) {
        return registerAndLoginFull(type, account, pwOrToken, unionid, phone, email, nickName, srcHeadUrl, headUrl, birthday, sex, code, null, 0);
    }

    public RegisterBean registerAndLoginFull(int type, String account, String pwOrToken, String unionid, String phone,
                                         String email, String nickName, String srcHeadUrl, String headUrl, String birthday, int sex, String code, String password, int needPasswrod) {
        long uid = 0; // 登录类型为 21 时带上已保存账号中的 uid
        if (AppConfigStore.getLoginType() == 21) {
            try {
                uid = Long.parseLong(AppConfigStore.getLoginAccount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String json = ApiRequests.register(type, uid, account, pwOrToken, unionid, phone, code, email, null, headUrl, birthday, sex, nickName,password, needPasswrod);
        RegisterBean errInfo = new RegisterBean();
        // errInfo is returned either way, so success is seen only through its RC and fields; the
        // success event is logged only for a new registration, and the failure event when either
        // the check or the save fails.
        if (CommonHttpManager.checkRC(errInfo, json, true)) {
            JSONObject jo = HttpManager.parseResponse(json);
            errInfo.readJson(jo);
            if (saveLoginResult(type, account, pwOrToken, unionid, jo, false, true, headUrl)) {
                if (errInfo.is_new_register) {
                    EventLogger.logEventWithParam("enter_home_register", "status", "1");
                }
                return errInfo;
            }
        }
        EventLogger.logEventWithParam("enter_home_register", "status", "2");
        return errInfo;
    }

    public boolean verifyPassword(long uid, String pwd) {
        String json = ApiRequests.confirmUnregister(uid, pwd);
        return CommonHttpManager.checkResponse(json, true);
    }

    public boolean verifyToken(long uid, String token) {
        String json = ApiRequests.resumeUnregister(uid, token);
        return CommonHttpManager.checkResponse(json, true);
    }

    /**
     * @param isLocal 本地已有登录信息登录
     */
    public boolean saveLoginResult(int type, String account, String pwOrToken, String unionid, JSONObject jo,
                                   boolean isLocal, boolean isRegister, String headurl) {
        if (!isLocal) {
            // 保存uid到本地
            try {
                // A missing profile or a uid of 0 or less returns false before any table, session
                // or credential is touched.
                long uid = jo.getJSONObject("profile").getLong("uid");
                if (uid <= 0) {
                    AnalyticsHelper.logEvent("saveLoginInfo", "saveUid 0 ! isRegister = " + isRegister + " data:" + jo.optJSONObject("profile"));
                    return false;
                }
                MyInfo.saveUid(uid);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // Tables are created only for a fresh login, after the uid has been saved.
            DbUserManager.createTable();
            UserDataStore.createTable();
            LiveUserDb.createTable();
            ImDatabaseManager.createMsgTables();
            ImDatabaseManager.createConversationTable();
            DbHelper.createSpecialPlayHistoryTable();
        }

        try {
            // Session id and socket address are needed on every path; if they are missing the
            // method returns false, though for a fresh login the uid and tables are already set up
            // by then.
            HttpManager.setSessionId(jo.getString("sid"));
            JSONObject ssConfig = jo.getJSONObject("ss_config");
            AppConfigStore.setSocketIp(ssConfig.getString("ip"));
            AppConfigStore.setSocketPort(ssConfig.getInt("port"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (!isLocal) {
            AppConfigStore.setLoginType(type);
            AppConfigStore.setPwd(jo.optBoolean("is_pwd"));
            // What is stored here is what loginWithSavedAccount reads back on the next start.
            switch (type) {
                case 7:
                    AppConfigStore.setLoginAccount(account);
                    AppConfigStore.setLoginPwd(jo.optString("refresh_token"));
                    if (isRegister) { //注册时保留 pwOrToken 作为登录token
                        AppConfigStore.setLoginToken(pwOrToken);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    AppConfigStore.setLoginOpenId(account);
                    AppConfigStore.setLoginToken(pwOrToken);
                    AppConfigStore.setLoginUnionId(unionid);
                    if (!TextUtils.isEmpty(headurl)) {
                        AppConfigStore.setLoginHeadUrl(headurl);
                    }
                    break;
                // Type 18 stores the profile uid as the account and the response refresh_token as
                // the password; pwOrToken is used only when profile is missing.
                case 18:
                    String refreshToken;
                    try {
                        account = jo.getJSONObject("profile").optString("uid");
                        refreshToken = jo.optString("refresh_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        refreshToken = pwOrToken;
                    }
                    AppConfigStore.setLoginAccount(account);
                    AppConfigStore.setLoginPwd(refreshToken);
                    break;
                case 21:
                    // Type 21 keeps only the uid with an empty password; loginWithType and
                    // registerAndLoginFull parse this saved account back into the uid they send.
                    try {
                        account = jo.getJSONObject("profile").optString("uid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppConfigStore.setLoginAccount(account);
                    AppConfigStore.setLoginPwd("");
                    break;
                default:
                    AppConfigStore.setLoginAccount(account);
                    AppConfigStore.setLoginPwd(pwOrToken);
                    break;
            }
        }

        if (!isLocal) {
            MyInfo.saveLoginProfile(jo);
            try {
                JSONObject ob = jo.getJSONObject("user_config");
                if (ob.has("push_apns")) {
                    PushSettings.setPushEnabled(ob.getBoolean("push_apns"));
                }
                // rest_time is read as start-end: "22-7" gives stime 22 and etime 7. stime is
                // capped at 23 and etime at 24, and a negative value on either side skips both
                // settings. A string without a dash makes substring throw, and the catch below
                // absorbs it.
                if (ob.has("rest_time")) {
                    String tmp = ob.getString("rest_time");
                    int index = tmp.indexOf("-");
                    int stime = Integer.parseInt(tmp.substring(0, index));
                    int etime = Integer.parseInt(tmp.substring(index + 1));

                    if (stime >= 0 && etime >= 0) {
                        if (stime > 23) {
                            stime = 23;
                        }
                        if (etime > 24) {
                            etime = 24;
                        }
                        LogUtil.info(simpleName, "rest_time " + stime + "-" + etime);

                        PushSettings.setPushNotStartTime(stime);
                        PushSettings.setNoPushDuration(etime);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyInfo.saveSuper(jo.optBoolean("is_super"));
        }
        return true;
    }

    /**
     * @return 是否成功
     */
    public boolean loginWithThirdParty(String account, String type, String pwd) {
        String json = ApiRequests.submitNewPassword(account, type, pwd);
        if (CommonHttpManager.checkResponse(json, true)) {
            // The new password is stored locally only when the saved login type is 0.
            if (AppConfigStore.getLoginType() == 0) {
                AppConfigStore.setLoginPwd(pwd);
            }
            return true;
        }
        return false;
    }


    public synchronized void showLoginDialog(BaseActivity activity, View anchor, String prompt, View.OnClickListener listener) {
        // A null activity falls back to the one on screen; if there is neither, nothing is shown.
        if (activity == null) activity = ActivityStack.getShowActivity();
        if (activity == null) {
            return;
        }
        // The prompt is built on the UI thread, so this method can be called from a background
        // thread.
        activity.runOnUiThread(new LoginPromptRunnable(this, prompt, activity, listener));
    }

    public void startLoginActivity(BaseActivity activity) {
        if (OneKeyManager.getInstance(activity).isEnvAvailable()) {
            showLoginGuide(activity);
        } else {
            // Login slides in from the top when the main activity exists and from the bottom
            // otherwise.
            if (ActivityStack.checkMainActivityExist()) {
                activity.openActivity(LoginActivity.class);
                activity.overridePendingTransition(R.anim.top_in_anim, 0);
            } else {
                activity.openActivity(LoginActivity.class);
                activity.overridePendingTransition(R.anim.bottom_in_anim, 0);
            }
        }
    }

    public void showLoginGuide(BaseActivity activity) {
        OneKeyManager.getInstance(activity).setMode(OneKeyManager.ONEKEY_MODE_LOGIN);
        LoginGuideHelper guide = new LoginGuideHelper(activity);
        guide.prepare();
        guide.show();
    }

    /**
     * 上传文件
     *
     * @return url
     */
    public String uploadHeadImage(File file, int index) {
        // The upload name follows the index: index 2 gives head2.jpg.
        String data = CommonHttpRequest.uploadFile(index, file, "head" + index + ".jpg");
        BaseBean errInfo = new BaseBean();
        // Every failure returns "" after a message: a lost url, a generic toast for a default
        // error, or the server's own error prompt.
        if (CommonHttpManager.checkRC(errInfo, data, false)) {
            JSONObject jo = HttpManager.parseResponse(data);
            String url = jo.optString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            } else {
                ToastUtil.show("上传结果丢失，请重试");
            }
        } else if (errInfo.isDefault()) {
            ToastUtil.show("上传头像失败，请重新选择");
        } else {
            errInfo.promptError();
        }
        return "";
    }
}
