package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a seat user's sound on or off. soundOn means the click turns sound on, so the user was
 * muted before.
 */
public class MuteToggleTask extends HttpLoadHelper {
    public final MuteToggleClickListener muteListener;

    public MuteToggleTask(MuteToggleClickListener muteToggleClickListener, BaseActivity baseActivity, String tipText) {
        super(baseActivity, tipText);
        this.muteListener = muteToggleClickListener;
    }

    @Override
    public Object loadData() {
        LiveRoomManager instance = LiveRoomManager.getInstance();
        MuteToggleClickListener muteToggleClickListener = this.muteListener;
        // Action 4 turns sound on and 3 turns it off. AnchorMuteTask uses the opposite pair for
        // its own call, so keep each mapping separate.
        return instance.submitAction(muteToggleClickListener.menuListener.task.uid, muteToggleClickListener.soundOn ? 4 : 3, null, 0L);
    }

    @Override
    public void loadOK(View view, Object obj) {
        // Logging happens only after success, unlike the manager items, which log on click.
        if (((Boolean) obj).booleanValue()) {
            Map<String, String> params = new HashMap<>();
            params.put("type", this.muteListener.soundOn ? "5" : "4");
            params.put("room_id", String.valueOf(UserProfileDialog.getModeView(this.muteListener.menuListener.task.dialog).roomBean.id));
            params.put("user_id", String.valueOf(this.muteListener.menuListener.user.uid));
            EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", params);
            this.muteListener.menuListener.task.dialog.cancel();
            MuteToggleClickListener muteToggleClickListener = this.muteListener;
            // Stores the new state locally so the next menu open shows the matching text when no
            // seat supplies one.
            muteToggleClickListener.menuListener.user.isMute = !muteToggleClickListener.soundOn;
            ToastUtil.show(this.muteListener.soundOn ? "已打开此嘉宾声音" : "已关闭此嘉宾的声音");
        }
    }
}
