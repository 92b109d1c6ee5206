/*
 * Rewrites the notice dialog's text for one second of the countdown: the message content, a line
 * break, then the red countdown line built from remaining. CountdownTask posts one instance
 * through the view each second.
 */
package com.qk.live.room;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;

import com.qk.lib.common.view.CommonViewHelper;

public class CountdownTick implements Runnable {
    public final CountdownTask task;
    public final long remaining;

    public CountdownTick(CountdownTask task, long remaining) {
        this.task = task;
        this.remaining = remaining;
    }

    @Override
    public void run() {
        // The countdown line appears only when countdownTip is non-empty; remaining 5 gives
        // "系统将在5s" plus the tip.
        SpannableString text = CommonViewHelper.createColoredText(task.listener.message.content + "\n", TextUtils.isEmpty(task.listener.message.countdownTip) ? "" : "系统将在" + remaining + "s" + task.listener.message.countdownTip, Color.RED, "");
        // Each tick replaces the whole content rather than appending to it.
        task.listener.view.noticeDialog.setContentText(text);
    }
}
