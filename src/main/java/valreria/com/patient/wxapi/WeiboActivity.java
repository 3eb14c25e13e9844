/*
 * Shares a web page to Weibo from any activity through a static method. The method creates and
 * registers a Weibo share API, then passes it to ShareUtils with the page's url, title and image
 * url.
 */
package valreria.com.patient.wxapi;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import valreria.com.patient.share.ShareUtils;

/**
 * Weibo share entry; the share itself is built by ShareUtils.
 */
public class WeiboActivity extends Activity {

    public static void shareByWeibo(Activity activity, String url, String title, String imageUrl) {
        IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        weiboShareAPI.registerApp();
        ShareUtils.getInstance().sendWebPageByWeibo(activity, url, title, weiboShareAPI, imageUrl);
    }
}
