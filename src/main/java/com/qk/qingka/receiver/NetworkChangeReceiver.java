/*
 * Reacts to each connectivity broadcast by checking the network, but only in the main app process.
 * When the network is connected and the main activity exists, it calls TcpService.stop; a
 * disconnect is only logged. checkNetworkState is static and synchronized on the class, so it can
 * also be called directly, under a different lock from onReceive.
 */
package com.qk.qingka.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qk.qingka.tcp.TcpService;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.LogUtil;

/**
 * 网络状态
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public synchronized static void checkNetworkState(Context context) {
        // The main process's name equals the package name; in any other process this method does
        // nothing.
        String processName = AppUtils.getCurrentProcessName(context);
        // 只检查应用主进程
        if (processName.equals(context.getPackageName())) {
            boolean connected = AppUtils.isNetworkAvailable(context, false);
            // 1、网络连通
            if (connected) {
                LogUtil.info("NetworkChangeReceiver", "onReceive network connected");
                if (ActivityStack.checkMainActivityExist()) {
                    // stop sends extra tcp=2, which TcpService.onStartCommand routes to
                    // TcpManager.connectNow. Nothing in it stops the service.
                    TcpService.stop();
                }
            }
            // 2、网络断连
            else {
                LogUtil.info("NetworkChangeReceiver", "onReceive network disconnect");
            }
        }
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        LogUtil.info("NetworkChangeReceiver", "onReceive network change");
        checkNetworkState(context);
    }
}
