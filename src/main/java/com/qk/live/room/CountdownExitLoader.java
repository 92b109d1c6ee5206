/*
 * After the countdown ends, this asks the server through checkHangUp, using the message's
 * hangUpId, and on a true result exits the live room on the thread pool. It reaches the view and
 * the message through the CountdownTask and its listener, and passes itself to ExitPromptRunnable.
 */
package com.qk.live.room;

import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.room.pk.LivePkManager;

import unnamed.HttpLoadHelper;
import unnamed.ThreadPoolUtil;

public class CountdownExitLoader extends HttpLoadHelper {

    public final CountdownTask task;


    public CountdownExitLoader(CountdownTask task, BaseActivity activity, boolean whenFailAlert) {
        super(activity, whenFailAlert);
        this.task = task;
    }

    @Override
    @Nullable
    public Object loadData() {
        CountdownShowListener listener = task.listener;
        // loadOK casts the Boolean returned here and tests it.
        return listener.view.apiManager.checkHangUp(listener.message.hangUpId);
    }

    @Override
    public void loadOK(View view, Object result) {
        if ((Boolean) result) {
            // Only close the live room when no PK is running
            LivePkManager manager = task.listener.view.pkManager;
            // A null pkManager also blocks the exit, and so does a qualifying PK that is not yet
            // current.
            if (manager != null && manager.currentPk == null && manager.qualifyingPk == null) {
                ThreadPoolUtil.execute(new ExitPromptRunnable(this));
            }
        }
    }
}
