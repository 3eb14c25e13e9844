// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// a WeChat share message around one media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The content of a message (web page, text, ...). */
    public interface IMediaObject {
    }
}
