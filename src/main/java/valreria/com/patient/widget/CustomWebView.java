package valreria.com.patient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that tells a listener once per load when the page has loaded. It listens through its
 * own WebChromeClient, since users of the view replace the WebViewClient.
 */
public class CustomWebView extends WebView {

    public interface WebFinishListener {
        void onPageFinish();
    }

    private WebFinishListener mListener;
    /**
     * True once 100 % has been reported for the current load. It keeps the listener to one call
     * per load.
     */
    private boolean mFinished;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Setting another WebChromeClient on this view would silently stop onPageFinish.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress under 100 re-arms the listener for the load in progress.
                if (newProgress < 100) {
                    mFinished = false;
                } else if (!mFinished) {
                    mFinished = true;
                    if (mListener != null) {
                        mListener.onPageFinish();
                    }
                }
            }
        });
    }

    /**
     * @param listener null to stop listening
     */
    public void setListener(WebFinishListener listener) {
        // A listener set after 100 % gets no call for that load.
        mListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // A new load may report 100 at once (cached page), so the flag is reset here too.
        mFinished = false;
        super.loadUrl(url);
    }
}
