// Stand-in for the Umeng crash-report SDK (com.umeng.umcrash), which no registry serves. Reports
// are not sent anywhere: the call does nothing.
package com.umeng.umcrash;

public class UMCrash {
    public static void generateCustomLog(String log, String type) {
    }
}
