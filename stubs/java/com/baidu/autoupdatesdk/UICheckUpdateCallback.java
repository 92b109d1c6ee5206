// Stand-in for Baidu's auto-update SDK (com.baidu.autoupdatesdk), which no registry serves:
// receives the outcome of an update check.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onNoUpdateFound();

    void onCheckComplete();
}
