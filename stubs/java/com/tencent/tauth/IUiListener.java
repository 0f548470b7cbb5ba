// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: there is no QQ app, so a share ends in onError.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
