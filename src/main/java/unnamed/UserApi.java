/*
 * Process-wide singleton for account API calls. Each network method builds a request through
 * ApiRequests, waits for the response string, then checks or parses it with CommonHttpManager and
 * returns a bean, a boolean or a string. Some calls also update local state: bind results go to
 * UserDbPrefs, a changed login password goes to AppConfigStore, and clearChatMessages wipes
 * locally stored messages without any request.
 */
package unnamed;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.BlackBean;
import com.qk.qingka.gson.BindPhoneInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.setting.AccountBindBean;

import org.json.JSONObject;

public class UserApi extends ComponentBase {
    public static UserApi instance;

    /**
     * Holds the response code of the latest bindMobileWithRc call. Every caller of the singleton
     * shares it, and each call overwrites it.
     */
    public int lastRc;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    @Override
    public void clean() {

    }

    public BaseBean thirdAccountBind(int type, String iconUrl, String nick, String openid,
                                     String tencentToken, int sex) {
        String response = ApiRequests.setThirdAccountBind(type, iconUrl, nick,
                 openid, tencentToken, sex);
        return CommonHttpManager.parseGson(BaseBean.class, response,
                 false);
    }

    /**
     * 绑定手机号
     *
     * @param b_uid
     * @param uPwd
     * @param AT
     * @param PN
     * @return true - 成功
     */
    public boolean bindMobile(long b_uid, String uPwd, String AT,
                              int PN) {
        return bindMobileWithRc(b_uid, null, null, uPwd, AT, PN);
    }

    public boolean bindMobileWithRc(long b_uid, String verifyCode, String uPwd, String AT,
                                    String PN, int type) {
        BaseBean bBase = new BaseBean();
        boolean result = CommonHttpManager.checkRC(
                bBase,
                ApiRequests.bindMobile(b_uid, verifyCode, uPwd, AT, PN, type),
                true);
        // The code is read from bBase after checkRC on success and failure alike, so a caller can
        // read the code of a failed bind right after this returns.
        lastRc = bBase.getRC();
        return result;
    }

    /**
     * 通过手机接口绑定邮箱账号
     *
     * @param ua
     * @param email
     * @param pwd
     * @return
     */
    public boolean verifyMailboxCode(String ua, String email, int pwd) {
        String response = ApiRequests.checkEmailCode(ua, email, pwd);
        return CommonHttpManager.checkResponse(response, true);
    }

    /**
     * 清空本地离线消息
     */
    public void clearChatMessages() {
        // Local only. The user and system message tables are cleared, then ConversationManager is
        // reset.
        ImDatabaseManager.cleanUserMsg();
        ImDatabaseManager.cleanSysMsg();
        ConversationManager.getInstance().reset();
    }

    public AccountBindBean getAccountBind(long uid) {
        String response = ApiRequests.getAccountBindInfo(uid);
        AccountBindBean obj = CommonHttpManager.parseGson(AccountBindBean.class, response, false);
        // The five bind values are cached in UserDbPrefs only for an OK response. On failure or a
        // parse error, the stored values stay as they were and null is returned.
        if (obj != null && obj.isOK()) {
            UserDbPrefs.setBindPhone(obj.phone);
            UserDbPrefs.setBindMailbox(obj.email);
            UserDbPrefs.setBindWechat(obj.wechat);
            UserDbPrefs.setBindSina(obj.sina);
            UserDbPrefs.setBindQq(obj.qq);
            return obj;
        }
        return null;
    }

    public BlackBean getBlackList(long uid) {
        // The current user's uid goes first and the queried uid second.
        String response = ApiRequests.getBlackList(MyInfo.getUid(), uid);
        return CommonHttpManager.parseGson(BlackBean.class, response, true);
    }

    public BindPhoneInfo getBindPhoneInfo() {
        BindPhoneInfo data = CommonHttpManager.parseGson(BindPhoneInfo.class, ApiRequests.getMyMobile(MyInfo.getUid()), true);
        // A non-OK response yields null just like a parse failure, so callers cannot tell the two
        // apart.
        if (data != null && data.isOK()) {
            return data;
        }
        return null;
    }

    /**
     * 获取绑定的email
     *
     * @param ua
     * @return
     */
    public String getMailboxByPhone(String ua) {
        String response = ApiRequests.getMyEmail(ua);
        if (CommonHttpManager.checkResponse(response, true)) {
            JSONObject obj = HttpManager.parseResponse(response);
            // optString returns an empty string when the key is absent, so a successful response
            // without the field gives an empty string, while null means the check failed.
            return obj.optString("actul_email");
        }
        return null;
    }

    /**
     * 获取绑定的手机号码
     *
     * @return
     */
    public String getBindMobile() {
        String response = ApiRequests.getMyMobile(MyInfo.getUid());
        if (CommonHttpManager.checkResponse(response, true)) {
            JSONObject obj = HttpManager.parseResponse(response);
            // The same rule applies: a missing number field yields an empty string, and null means
            // the request failed.
            return obj.optString("number");
        }
        return null;
    }


    public BaseBean sendMailboxCode(String ua, int pwd) {
        String response = ApiRequests.sendEmailCode(ua, pwd);
        return CommonHttpManager.parseGson(BaseBean.class, response, false);
    }

    /**
     * 设置是否需要推送
     *
     * @param apnsFlag 是否需要推送
     * @param st
     * @param et
     * @return
     */
    public boolean setPushSettings(boolean apnsFlag, int st, int et) {
        String response = ApiRequests.setApns(MyInfo.getUid(), apnsFlag, st, et);
        return CommonHttpManager.checkResponse(response, true);
    }

    /**
     * 微博、QQ解绑
     *
     * @param b_uid
     * @param uPwd
     * @param AT
     * @param verifyCode
     * @return
     */
    public boolean unbindThirdAccount(int b_uid, String uPwd, String AT,
                                      String verifyCode) {
        String response = ApiRequests.unbindThirdAccount(b_uid, uPwd, AT, verifyCode);
        return CommonHttpManager.checkResponse(response, true);
    }

    /**
     * 修改密码
     *
     * @param Auth
     * @return
     */
    public boolean modifyPassword(int type, String verifyCode, String Auth) {
        String response = ApiRequests.updatePassword(MyInfo.getUid(), type, verifyCode, Auth);
        if (CommonHttpManager.checkResponse(response, true)) {
            // Only type 0 stores the new Auth value as the login password. Other types just report
            // success.
            if (type == 0) { // 0-登录密码
                AppConfigStore.setLoginPwd(Auth);
            }
            return true;
        }
        return false;
    }

}
