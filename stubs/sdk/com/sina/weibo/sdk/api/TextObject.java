// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// the text part of a Weibo share message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String actionUrl;
}
