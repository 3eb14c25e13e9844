/*
 * Builds and sends web-page share requests to WeChat, Weibo, QQ and Qzone. The WeChat and Weibo
 * entry points first get a thumbnail: the launcher icon when no picture URL is given, otherwise an
 * image loaded by Picasso into mTarget and scaled to 120x120, with the icon as fallback on
 * failure. A private overload then builds the platform message and sends it. On Weibo, when the
 * installed client can't take the API call, the request is sent only after web OAuth through
 * SsoHandler and AuthListener. The QQ methods fill a Bundle from an Article and hand it to a
 * Tencent instance with one shared static listener.
 */
package valreria.com.patient.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import valreria.com.patient.App;
import valreria.com.patient.R;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.utils.UiUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareUtils {
    /**
     * Created on the first getInstance call and then reused, so the fields below are shared by
     * every share started through it.
     */
    private static ShareUtils mShareUtils;
    /**
     * Set only on the Weibo web-auth path; AuthListener.onComplete reads this field, not a copy,
     * when it sends.
     */
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    /**
     * Filled from the OAuth result bundle and checked with isSessionValid before the deferred
     * Weibo send.
     */
    private Oauth2AccessToken mAccessToken;
    /** Picasso keeps only a weak reference to a Target: the pending thumbnail load is held here. */
    private Target mTarget;

    private ShareUtils() {

    }

    public static ShareUtils getInstance() {
        if (mShareUtils == null) {
            mShareUtils = new ShareUtils();
        }
        return mShareUtils;
    }

    /**
     * With a picture URL the send happens later, inside a Picasso callback, so this returns before
     * anything reaches WeChat.
     */
    public void sendWeChatWebPage(final Context context, final ShareType shareType, final String url, final String title, final String desc,
                                  final String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            sendWeChatWebPage(context, shareType, url, title, desc, bt);
        } else {
            // Each call replaces mTarget, so a newer share drops the strong reference to any
            // earlier load that is still pending.
            mTarget = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Matrix matrix = new Matrix();
                    // Each axis is scaled on its own, ignoring the aspect ratio: a 240x480 image
                    // gives factors 0.5 and 0.25, and both sides end at 120.
                    float scaleWidth = (float) 120 / bitmap.getWidth();
                    float scaleHeight = (float) 120 / bitmap.getHeight();
                    matrix.postScale(scaleWidth, scaleHeight);
                    // The scaled copy is what gets sent and recycled later; the bitmap Picasso
                    // delivered is not recycled here. A 120x120 image is not scaled, and
                    // createBitmap then returns Picasso's own bitmap, so it is copied.
                    Bitmap bt = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (bt == bitmap) {
                        bt = bitmap.copy(bitmap.getConfig(), false);
                    }
                    sendWeChatWebPage(context, shareType, url, title, desc, bt);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed download still shares, using the launcher icon as the thumbnail.
                    Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                    sendWeChatWebPage(context, shareType, url, title, desc, bt);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Picasso delivers onBitmapLoaded or onBitmapFailed on the main thread once the load
            // finishes.
            Picasso.with(context).load(picUrl).into(mTarget);
        }
    }

    private void sendWeChatWebPage(Context context, ShareType shareType, String url, String title, String desc,
                                   Bitmap bitmap) {
        // A new IWXAPI is created and registered with the app ID from CommonUtils on every send.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, CommonUtils.getWechatID(), false);
        api.registerApp(CommonUtils.getWechatID());

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        // An empty or null title is replaced by a fixed app title; an empty description is passed
        // through unchanged.
        msg.title = TextUtils.isEmpty(title) ? "极致健康" : title;
        msg.description = desc;
        // bitmapToByteArray recycles the bitmap here, so the caller must not use it again after
        // this call.
        msg.thumbData = bitmapToByteArray(bitmap, true);
        share(api, msg, shareType, "webpage");
    }

    private void share(IWXAPI api, WXMediaMessage msg, ShareType shareType, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type prefix followed by the current millisecond clock, for
        // example "webpage" plus that number.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;

        // Any value other than WECHAT_FRIEND, that is WECHAT_CIRCLE, posts to the timeline instead
        // of a chat session.
        req.scene = shareType.equals(ShareType.WECHAT_FRIEND) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    /**
     * The image is encoded as PNG, so the quality value 100 has no effect. Recycling happens after
     * compress has already written every byte to the stream, so the returned array is complete.
     */
    public byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Mirrors sendWeChatWebPage: the thumbnail comes from the launcher icon, a scaled Picasso
     * load, or the icon after a failed load.
     */
    public void sendWebPageByWeibo(final Activity activity, final String url, final String title, final IWeiboShareAPI weiboShareAPI, String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            Bitmap bt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            sendWebPageByWeibo(activity, url, title, weiboShareAPI, bt);
        } else {
            mTarget = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Matrix matrix = new Matrix();
                    float scaleWidth = (float) 120 / bitmap.getWidth();
                    float scaleHeight = (float) 120 / bitmap.getHeight();
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap bt = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The scaled bitmap is used both as the post image and as the link thumbnail.
                    sendWebPageByWeibo(activity, url, title, weiboShareAPI, bt);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Bitmap bt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                    sendWebPageByWeibo(activity, url, title, weiboShareAPI, bt);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Picasso.with(activity).load(picUrl).into(mTarget);
        }
    }

    private void sendWebPageByWeibo(final Activity activity, final String url, final String title, final IWeiboShareAPI weiboShareAPI, Bitmap bt) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        // Only %1$s appears in the format, so the text holds just the title; the url argument is
        // not printed, and the link travels in actionUrl instead.
        String format = "%1$s（分享自 极致健康)";
        textObject.text = String.format(format, title, url);
        textObject.actionUrl = url;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bt);
        weiboMessage.imageObject = imageObject;

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each web-page object, so repeated shares of one URL are separate
        // objects.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        String shareTitle = "极致健康";
        mediaObject.description = shareTitle;
        mediaObject.setThumbImage(bt);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = shareTitle;
        weiboMessage.mediaObject = mediaObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // When the client supports the API, the request goes straight to it. Otherwise it is held
        // in an AuthListener and sent only after web authorization succeeds.
        if (weiboShareAPI.isWeiboAppSupportAPI()) {
            weiboShareAPI.sendRequest(activity, request);
        } else {
            // No usable Weibo client: authorize via web first, then send
            mAuthInfo = new AuthInfo(App.getApp(), "YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html", " ");
            // The handler is kept in a field so it survives for the length of the authorization
            // flow.
            mSsoHandler = new SsoHandler(activity, mAuthInfo);
            mSsoHandler.authorize(new AuthListener(activity, weiboShareAPI, request));
        }
    }

    /**
     * Carries the pending request across the OAuth round trip. onComplete parses the token and
     * sends only when the session is valid. An invalid token, an error or a cancel ends the flow
     * without sending and without any message.
     */
    class AuthListener implements WeiboAuthListener {
        private final SendMultiMessageToWeiboRequest request;
        private final IWeiboShareAPI weiboShareAPI;
        private final Activity activity;

        public AuthListener(Activity activity, IWeiboShareAPI weiboShareAPI, SendMultiMessageToWeiboRequest request) {
            this.request = request;
            this.weiboShareAPI = weiboShareAPI;
            this.activity = activity;


        }

        @Override
        public void onComplete(Bundle values) {
            ShareUtils.this.mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (ShareUtils.this.mAccessToken.isSessionValid()) {
                weiboShareAPI.sendRequest(activity, request, mAuthInfo, ShareUtils.this.mAccessToken.getToken(),
                        new WeiboAuthListener() {

                            @Override
                            public void onWeiboException(WeiboException e) {
                            }

                            @Override
                            public void onComplete(Bundle bundle) {
                                // The success toast uses the application context, so it does not
                                // depend on the sharing activity still being alive.
                                Toast.makeText(App.getApp(), "分享成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * WECHAT_FRIEND maps to the WeChat session scene and WECHAT_CIRCLE to the timeline scene in
     * share.
     */
    public enum ShareType {
        WECHAT_FRIEND,
        WECHAT_CIRCLE
    }

    public static final int WE_CHAT_SHARE_FAIL = -1;
    public static final int WE_CHAT_SHARE_REST = 0;
    public static final int WE_CHAT_SHARE_SUCCESS = 1;

    /**
     * One static listener is passed to both QQ methods. Only completion shows a success toast; a
     * cancel or an error shows nothing.
     */
    public static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            UiUtils.showToast(App.getApp(), "分享成功");
        }

        @Override
        public void onError(UiError e) {
        }
    };

    /**
     * The target URL comes from CommonUtils.getUrl(article, 2), and a new Tencent instance is
     * built with the QQ app ID and the application context on each call.
     */
    public static void qqShare(Article article, ShareActivity shareActivity) {
        Bundle params = new Bundle();
        params.putString("title", article.title);
        params.putString("targetUrl", CommonUtils.getUrl(article, 2));
        params.putString("summary", article.description);
        params.putString("imageUrl", article.icon);
        params.putString("appName", App.getApp().getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        Tencent tencent = Tencent.createInstance(CommonUtils.getQQID(), shareActivity.getApplicationContext());
        tencent.shareToQQ(shareActivity, params, qqShareListener);
    }

    /**
     * Unlike qqShare, Qzone takes the image as a one-element URL list and sets neither appName nor
     * cflag.
     */
    public static void qqZoneShare(Article article, ShareActivity shareActivity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("title", article.title);
        params.putString("targetUrl", CommonUtils.getUrl(article, 2));
        params.putString("summary", article.description);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(article.icon);
        params.putStringArrayList("imageUrl", imageUrls);
        Tencent tencent = Tencent.createInstance(CommonUtils.getQQID(), shareActivity.getApplicationContext());
        tencent.shareToQzone(shareActivity, params, qqShareListener);
    }
}
