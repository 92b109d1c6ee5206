// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the push connection
// service. The push server can't be had, so it connects to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
