// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// a Weibo share message: text, image and web page parts.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
