// Stand-in for the Qiyu customer-service SDK (com.qiyukf.nimlib.sdk), which no registry serves:
// receives the outcome of a request.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
