// Stand-in for Tencent's call SDK (com.tencent.callsdk), which no registry serves.
// The call service can't be had: listeners are kept, and no call event ever reaches them.
package com.tencent.callsdk;

import java.util.concurrent.CopyOnWriteArrayList;

public class ILVCallManager {
    private static final ILVCallManager instance = new ILVCallManager();
    private final CopyOnWriteArrayList<ILVCallListener> callListeners = new CopyOnWriteArrayList<>();

    public static ILVCallManager getInstance() {
        return instance;
    }

    public void addCallListener(ILVCallListener listener) {
        if (!callListeners.contains(listener)) callListeners.add(listener);
    }

    public void removeCallListener(ILVCallListener listener) {
        callListeners.remove(listener);
    }
}
