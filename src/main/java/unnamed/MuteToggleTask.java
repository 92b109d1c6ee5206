/*
 * Runs one of two requests, depending on which constructor built it: exactly one of mute and
 * muteListener is non-null, and both overridden methods branch on muteListener first. The seat
 * path submits a sound action and records isMute on success. The gag path calls updateIntLong and
 * records isGag.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Built from a MuteClickListener it gags or ungags the card's user; built from a
 * MuteToggleClickListener it turns a seat user's sound on or off.
 */
public class MuteToggleTask extends HttpLoadHelper {
    public final MuteClickListener mute;
    public final MuteToggleClickListener muteListener;

    public MuteToggleTask(MuteClickListener mute, BaseActivity activity, String message) {
        super(activity, message);
        this.mute = mute;
        this.muteListener = null;
    }

    public MuteToggleTask(MuteToggleClickListener muteToggleClickListener, BaseActivity baseActivity, String tipText) {
        super(baseActivity, tipText);
        this.mute = null;
        this.muteListener = muteToggleClickListener;
    }

    @Override
    public Object loadData() {
        if (muteListener != null) {
            LiveRoomManager instance = LiveRoomManager.getInstance();
            MuteToggleClickListener muteToggleClickListener = this.muteListener;
            // soundOn true submits action 4; false submits action 3.
            return instance.submitAction(muteToggleClickListener.menuListener.task.uid, muteToggleClickListener.soundOn ? 4 : 3, null, 0L);
        }
        // The first argument is the inverse of muting: muting true sends 0, false sends 1.
        return LiveRoomManager.getInstance().updateIntLong(mute.muting ? 0 : 1, mute.menu.task.uid);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if (muteListener != null) {
            if (((Boolean) ret).booleanValue()) {
                Map<String, String> params = new HashMap<>();
                // The event type is 5 when sound is turned on and 4 when it is turned off.
                params.put("type", this.muteListener.soundOn ? "5" : "4");
                params.put("room_id", String.valueOf(UserProfileDialog.getModeView(this.muteListener.menuListener.task.dialog).roomInfo.id));
                params.put("user_id", String.valueOf(this.muteListener.menuListener.user.uid));
                EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", params);
                this.muteListener.menuListener.task.dialog.cancel();
                MuteToggleClickListener muteToggleClickListener = this.muteListener;
                // isMute is the inverse of soundOn, so turning sound on marks the user as unmuted.
                muteToggleClickListener.menuListener.user.isMute = !muteToggleClickListener.soundOn;
                ToastUtil.show(this.muteListener.soundOn ? "已打开此嘉宾声音" : "已关闭此嘉宾的声音");
            }
            // Returns here so a seat result never falls into the gag handling below, where mute is
            // null.
            return;
        }
        // On a false result the dialog stays open and isGag is unchanged.
        if ((Boolean) ret) {
            mute.menu.task.dialog.cancel();
            if (mute.muting) {
                mute.menu.user.isGag = true;
                ToastUtil.show("禁言成功");
            } else {
                mute.menu.user.isGag = false;
                ToastUtil.show("已解除禁言");
            }
        }
    }
}
