/*
 * Starts MuteToggleTask for the card's user on tap. soundOn holds the seat's current mute state,
 * so true means the action turns sound back on.
 */
package unnamed;

import android.view.View;

public class MuteToggleClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menuListener;
    public final boolean soundOn;

    public MuteToggleClickListener(ProfileCardMenuClickListener profileCardMenuClickListener, boolean soundOn) {
        this.menuListener = profileCardMenuClickListener;
        this.soundOn = soundOn;
    }

    @Override
    public void onClick(View view) {
        new MuteToggleTask(this, UserProfileDialog.getActivity(this.menuListener.task.dialog), "正在操作...");
    }
}
