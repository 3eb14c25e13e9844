// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which is not served;
// the listener of QQ sign-in, profile and share calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
