// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// the base of every answer WeChat hands back to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
