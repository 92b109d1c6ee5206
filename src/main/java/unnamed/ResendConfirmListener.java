/*
 * Performs a confirmed resend. It swaps the row's failed marker for the sending marker and sets
 * state -2 on the message, in ImDatabaseManager, and in ConversationManager with the current
 * server time. Pictures then go through callback.resendImage, text and voice through
 * ChatMsgManager.sendMsg, and other types get only the state change.
 */
package unnamed;

import android.view.View;

public class ResendConfirmListener implements View.OnClickListener {
    public final ResendClickListener clickListener;

    public ResendConfirmListener(ResendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.holder.failedView.setVisibility(View.GONE);
        clickListener.holder.sendingView.setVisibility(View.VISIBLE);
        clickListener.message.state = -2;
        ImDatabaseManager.updateUserMsgState(0, clickListener.message.cmId, -2, null, clickListener.message.prompt);
        ConversationManager.getInstance().updateMsgState(clickListener.message.cmId, -2, MiscUtils.getServerTime());
        switch (clickListener.message.type) {
            case 2:
                clickListener.adapter.callback.resendImage(clickListener.message);
                break;
            case 1:
            case 6:
                ChatMsgManager.getInstance().sendMsg(clickListener.message);
                break;
        }
    }
}
