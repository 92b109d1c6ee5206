/*
 * Confirm listener of the admin unmute dialog; it starts UnmuteTask without logging an event.
 */
package unnamed;

import android.view.View;

public class UnmuteClickListener implements View.OnClickListener {
    public final MuteClickListener mute;

    public UnmuteClickListener(MuteClickListener mute) {
        this.mute = mute;
    }

    @Override
    public void onClick(View v) {
        new UnmuteTask(this, UserProfileDialog.getActivity(mute.menu.task.dialog), "正在操作...");
    }
}
