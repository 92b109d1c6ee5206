/*
 * Starts the anchor mute change for the card's user when its menu row is tapped. soundOn is the
 * room's mute state read when the menu was built, so true means the tap turns sound on.
 */
package unnamed;

import android.view.View;

public class AnchorMuteClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menuListener;
    public final boolean soundOn;

    public AnchorMuteClickListener(ProfileCardMenuClickListener profileCardMenuClickListener, boolean soundOn) {
        this.menuListener = profileCardMenuClickListener;
        this.soundOn = soundOn;
    }

    @Override
    public void onClick(View view) {
        new AnchorMuteTask(this, UserProfileDialog.getActivity(this.menuListener.task.dialog), "正在操作...");
    }
}
