/*
 * Loads the user's profile, turns it into customer service user info and hands it over with a
 * UserInfoCallback, which then opens the chat. The final fields carry the source and the welcome
 * text from launchWithWelcome to the callback and to SendWelcomeMessage.
 */
package unnamed;

import android.view.View;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.me.QyUserInfo;

import org.json.JSONArray;

class UserInfoLoader extends HttpLoadHelper {

    final String sourceUrl, sourceTitle, welcomeText;
    final BaseActivity chatActivity;

    public UserInfoLoader(BaseActivity context, String sourceUrl, String sourceTitle, BaseActivity chatActivity, String welcomeText) {
        super(context);
        this.sourceUrl = sourceUrl;
        this.sourceTitle = sourceTitle;
        this.chatActivity = chatActivity;
        this.welcomeText = welcomeText;
    }

    @Override
    public Object loadData() {
        return UserInfoRepository.getInstance().getQyUserInfo();
    }

    @Override
    public void loadOK(View view, Object o) {
        // The cast relies on loadData returning a QyUserInfo from the repository.
        QyUserInfo info = (QyUserInfo) o;
        // 设置用户信息
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = String.valueOf(MyInfo.getUid());
        JSONArray array = CustomerServiceLauncher.buildUserInfo(info.name, info.phone, info.vipLevel, info.userLevel, info.wealthLevel, info.anchorLevel);
        // The data field holds the text of the JSON array built by buildUserInfoArray, and the uid
        // is also set as userId.
        userInfo.data = array.toString();
        Unicorn.setUserInfo(userInfo, new UserInfoCallback(this, info));
    }
}
