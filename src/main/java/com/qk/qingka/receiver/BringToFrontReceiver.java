/*
 * Handles the com.qk.qingka.BringToFront broadcast by moving the task of the last activity in
 * ActivityStack to the foreground, or by launching LauncherActivity when the stack is empty.
 */
package com.qk.qingka.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qk.qingka.main.LauncherActivity;

import unnamed.ActivityStack;

public class BringToFrontReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals("com.qk.qingka.BringToFront")) {
            if (ActivityStack.activities != null && ActivityStack.activities.size() > 0) {
                // The last entry is taken as the top activity; if it is null or has no task id
                // (-1), nothing happens.
                Activity act = ActivityStack.activities.get(ActivityStack.activities.size() - 1);
                if (act != null) {
                    int id = act.getTaskId();
                    if (id != -1) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        am.moveTaskToFront(id, 0);
                    }
                }
            } else {
                Intent i = new Intent(context, LauncherActivity.class);
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context, and SINGLE_TOP reuses the launcher if it is already on top.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
