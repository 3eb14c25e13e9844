/*
 * Shows one web page whose address and title come in as intent extras. open() packs the two values
 * under EXTRA_URL and EXTRA_TITLE, and onCreate reads the same keys back, so both sides must keep
 * using these constants.
 */
package valreria.com.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import valreria.com.patient.main.BaseAct;

/**
 * Shows one web page under a title bar with a back button.
 */
public class WebActivity extends BaseAct {

    /**
     * Intent extra key for the page address that loadUrl receives.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or those lookups find no views.
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Builds the intent with both extras and starts this screen above activity; the back button's
     * finish() then returns to that activity.
     */
    public static void open(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }
}
