// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// the image part of a Weibo share message, kept as PNG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = WebpageObject.png(bitmap);
    }
}
