/*
 * Shows the page named by the contentUrl extra under a title bar. A green progress bar is shown
 * before WebViewHelper links it to the WebView.
 */
package art.mintstech.bohe.activity;

import android.os.Bundle;
import android.webkit.WebView;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.LoadCallback;
import art.mintstech.bohe.utils.WebViewHelper;
import art.mintstech.bohe.view.WebProgress;

public class WebViewActivity extends BaseActivity {

    private String url;
    private WebProgress progress;
    private WebView webView;

    private void loadPage() {
        progress.show();
        progress.setColor(getResources().getColor(R.color.green));
        // The load-complete callback is empty, so progress display is left to WebViewHelper and
        // the WebProgress view.
        WebViewHelper.setupWebViewWithProgress(this, webView, progress, new LoadCallback() {
            @Override
            public void onLoadComplete() {
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitleBar("","薄盒","");
        url = getIntent().getStringExtra("contentUrl");
        progress = (WebProgress) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.wb_cour);
        loadPage();
    }
}
