// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// a web page link as the content of a WeChat share message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
