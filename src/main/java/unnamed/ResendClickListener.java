/*
 * Handles a tap on a failed own message's marker. If AppUtils reports no network it stops;
 * otherwise it opens a ConfirmDialog asking whether to resend, and the confirm button runs a
 * ResendConfirmListener that reads this listener's holder and message.
 */
package unnamed;

import android.view.View;

public class ResendClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final ChatAdapter.ViewHolder holder;
    public final ChatMessage message;

    public ResendClickListener(ChatAdapter adapter, ChatAdapter.ViewHolder holder, ChatMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isNetworkAvailable(adapter.activity, true)) {
            return;
        }

        new ConfirmDialog(adapter.activity, true, "提示", "是否重新发送此消息？", "取消", "确定", new ResendConfirmListener(this), true).show();
    }

}
