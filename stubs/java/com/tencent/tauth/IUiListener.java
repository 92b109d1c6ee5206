// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: receives the
// outcome of a sign-in, share or profile request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
