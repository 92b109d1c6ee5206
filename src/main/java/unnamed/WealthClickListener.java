/*
 * Click handler on the card's wealth figure: it shows a toast saying wealth is hidden by the
 * user's setting, but only when wealth is -1 and the viewer is not a visitor.
 */
package unnamed;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

public class WealthClickListener implements View.OnClickListener {
    public final UserCardLoadTask this$0;
    public final LiveUserBean val$userBean;

    public WealthClickListener(UserCardLoadTask userCardLoadTask, LiveUserBean liveUserBean) {
        this.this$0 = userCardLoadTask;
        this.val$userBean = liveUserBean;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.val$userBean.wealth != -1 || this.this$0.isVisitor) {
            return;
        }
        ToastUtil.show("由于该用户设置，财富不可见");
    }
}
