/*
 * When the effect view is clicked, sends a gift to the user named in the loaded message.
 */
package unnamed;

import android.view.View;

public class SvgaClickListener implements View.OnClickListener {
    public final ComeSvgaParseCompletion completion;

    public SvgaClickListener(ComeSvgaParseCompletion completion) {
        this.completion = completion;
    }

    @Override
    public void onClick(View view) {
        LiveRoomDialogs roomDialogs = completion.loadTask.holder.liveView.roomFunc;
        LiveMessage message = completion.loadTask.message;
        // Every argument comes from the load task's message, not from the clicked view.
        roomDialogs.sendGiftToUserNamed(message.uid, message.name, message.head, message.giftCount, message.fromBackpack);
    }
}
