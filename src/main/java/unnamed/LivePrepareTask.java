/*
 * Decides, from the live auth info, what a user who wants to go live sees next. loadData fetches
 * the auth info and then either returns prepare info for the one case that needs it, or opens the
 * matching page itself and returns null. loadOK then enters an existing room or opens the live
 * preparation screen. hostActivity, showPrompt and source are kept for those steps and for
 * LiveAuthRunnable.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LiveAuthBean;
import com.qk.live.prepare.LivePrepareActivity;
import com.qk.live.prepare.LivePrepareBean;
import com.qk.qingka.module.me.AuthorConveneActivity;

public class LivePrepareTask extends HttpLoadHelper {
    public final BaseActivity hostActivity;
    public final boolean showPrompt;
    public final String source;

    public LivePrepareTask(BaseActivity activity, Callback callback, BaseActivity hostActivity, boolean showPrompt, String source) {
        super(activity, callback);
        this.hostActivity = hostActivity;
        this.showPrompt = showPrompt;
        this.source = source;
    }

    @Override
    public Object loadData() {
        // A null auth info does nothing and ends with a null result.
        LiveAuthBean liveAuth = LiveRoomManager.getInstance().getAuthInfo();
        if(liveAuth != null) {
            // authState 1 branches on the ban flag and on liveStatus: 0 opens
            // AuthorConveneActivity, 1 returns prepare info, and 2 and 3 open web pages; other
            // values fall through to null.
            if(liveAuth.authState == 1) {
                if(liveAuth.isBanLive) {
                    WebRouter.getInstance().openUrl(hostActivity, HttpManager.buildUrl("app/appv320/live_ban.html"));
                } else {
                    if(liveAuth.liveStatus == 0) {
                        hostActivity.startActivity(new Intent(hostActivity, AuthorConveneActivity.class).putExtra("back_enable", true));
                    } else if(liveAuth.liveStatus == 1) {
                        // 检查直播间状态
                        return LiveRoomManager.getInstance().getPrepareInfo();
                    } else if(liveAuth.liveStatus == 2) {
                        WebRouter.getInstance().openUrl(hostActivity, HttpManager.buildUrl("app/anchor_college/apply_live_authority.html"));
                    } else if(liveAuth.liveStatus == 3) {
                        WebRouter.getInstance().openUrl(hostActivity, HttpManager.buildUrl("app/guild/index.html"));
                    }
                }
            } else {
                // Any authState other than 1 posts real-name auth to the UI thread through
                // runOnUiThread, using this task's showPrompt.
                hostActivity.runOnUiThread(new LiveAuthRunnable(this));
            }
        }
        return null;
    }

    @Override
    public void loadOK(View loadingView, Object result) {
        LivePrepareBean prepare = (LivePrepareBean) result;
        // A null result comes from every branch that already opened a page, so it is ignored.
        if(prepare != null) {
            // A positive liveUid means a room already exists and is entered directly; otherwise
            // the prepare info goes to LivePrepareActivity as the info extra.
            if(prepare.liveUid > 0) {
                JumpHelper.enterRoomSimple(hostActivity, prepare.liveUid, source);
            } else {
                hostActivity.startActivity(new Intent(hostActivity, LivePrepareActivity.class).putExtra("info", prepare));
            }
        }
    }
}
