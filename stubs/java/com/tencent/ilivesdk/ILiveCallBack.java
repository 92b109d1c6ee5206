// Stand-in for Tencent's iLive SDK (com.tencent.ilivesdk), which no registry serves: receives the
// outcome of an SDK request.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
