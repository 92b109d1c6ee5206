/*
 * Routes a message jump. Type 12 opens its url, any other type opens the profile when uid is
 * positive, and otherwise nothing happens.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.tcp.msg.MsgJumpBean;

/**
 * 消息里的跳转：12 打开链接（is_browser 时用浏览器），其余带 uid 的打开个人页
 */
public class JumpRouter {

    public static void route(BaseActivity activity, MsgJumpBean jump) {
        LogUtil.info("JumpRouter", "route " + jump);
        if (jump.type == 12) {
            if (TextUtils.isEmpty(jump.url)) {
                return;
            }
            // isBrowser takes priority over share. With neither, the page opens with just its
            // title. An empty url has already returned before this choice.
            if (jump.isBrowser) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jump.url)));
            } else if (jump.share != null) {
                WebRouter.getInstance().openUrlWithShare(activity, jump.url, jump.title, jump.share);
            } else {
                WebRouter.getInstance().openUrlWithTitle(activity, jump.url, jump.title);
            }
        } else if (jump.uid > 0) {
            ActivityRouter.openProfile(jump.uid);
        }
    }
}
