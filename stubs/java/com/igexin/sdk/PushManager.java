// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. The push server
// can't be had: the device never gets a client id and feedback goes nowhere.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public String getClientid(Context context) {
        return null;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
