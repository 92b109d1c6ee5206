/*
 * Loader that fetches the user info text and shows it in a left-aligned confirm dialog. The
 * confirm button reads 查看资料 and opens the user's profile, unless the host is already a
 * ProfileActivity; then it reads 知道了 and has no listener. When a title is given, the cancel view
 * copies that title.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.module.profile.ProfileActivity;

public class ProfileInfoLoader extends HttpLoadHelper {
    public final ProfileDataManager dataManager;
    public final long uid;
    public final String title;
    public final BaseActivity hostActivity;
    public ProfileInfoLoader(ProfileDataManager dataManager, BaseActivity activity, String message, boolean autoHide, long uid, String title, BaseActivity hostActivity) {
        super(activity, message, autoHide);
        this.dataManager = dataManager;
        this.uid = uid;
        this.title = title;
        this.hostActivity = hostActivity;
    }

    @Override
    public Object loadData() {
        return dataManager.buildUserInfoText(uid);
    }

    @Override
    public void loadOK(View view, Object data) {
        // An empty title falls back to 用户详情; data is the string built by buildUserInfoText.
        ConfirmDialog d = new ConfirmDialog(hostActivity, true,
                TextUtils.isEmpty(title) ? "用户详情" : title, (String) data,
                hostActivity instanceof ProfileActivity ? "知道了" : "查看资料",
                hostActivity instanceof ProfileActivity ? null : new ProfileOpenListener(this), true);
        if (!TextUtils.isEmpty(title)) {
            d.findViewById(com.qk.lib.common.R.id.tvCancel).setOnClickListener(new UidCopyListener(this));
        }
        d.setContentGravity(Gravity.LEFT);
        d.show();
    }
}
