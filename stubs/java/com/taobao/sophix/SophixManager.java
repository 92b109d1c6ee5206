// Stand-in for Alibaba's Sophix hot-fix SDK (com.taobao.sophix), which no registry serves. No
// patch is ever fetched or loaded.
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager instance = new SophixManager();

    public static SophixManager getInstance() {
        return instance;
    }

    public void queryAndLoadNewPatch() {
    }
}
