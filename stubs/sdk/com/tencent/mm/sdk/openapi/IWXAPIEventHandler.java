// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// what IWXAPI.handleIntent hands WeChat's answer to.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
