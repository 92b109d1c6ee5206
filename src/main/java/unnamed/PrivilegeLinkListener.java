/*
 * Click listener that GiveResultHandler gives to its ConfirmDialog for result code -1001; it opens
 * the privilege page through the room activity reached via handler, task and dialog.
 */
package unnamed;

import android.view.View;

public class PrivilegeLinkListener implements View.OnClickListener {

    public final GiveResultHandler handler;

    public PrivilegeLinkListener(GiveResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        CommonJump.jumpToUrl(handler.task.dialog.modeView.activity, CommonHttpManager.encryptParams("app/fan/privilege_and_intro.html"));
    }
}
