// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// the base of every request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
