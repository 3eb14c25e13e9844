// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// the WeChat sign-in request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The answer: on ERR_OK, the one-time code that WeChat's web API turns into an access token. */
    public static class Resp extends BaseResp {
        public String code;
    }
}
