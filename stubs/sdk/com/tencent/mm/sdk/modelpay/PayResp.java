// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// WeChat Pay's answer to a PayReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
