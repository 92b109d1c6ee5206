/*
 * Posted two seconds after PkStateUpdater applies a PK state. For a non-null pk bean in state 1 or
 * 3, it resets the host's flags. Example: state 3 gives (false, true, false) and state 1 gives
 * (false, false, true).
 */
package com.qk.live.room;

public class PkStateRecheck implements Runnable {

    public final PkStateUpdater updater;

    public PkStateRecheck(PkStateUpdater pkStateUpdater) {
        this.updater = pkStateUpdater;
    }

    @Override
    public void run() {
        try {
            PkStateUpdater task = updater;
            if (task.message.pkBean != null) {

                int state = task.message.pkBean.state;
                if (state == 1 || state == 3) {
                    LiveModeViewNormal.applyStateFlags(task.host, false, state == 3, state == 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
