// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// a request to share a WeiboMultiMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
