/*
 * Shows a full-screen web page for the URL passed in the 3dH5url extra. The status bar is
 * translucent, and on Lollipop and later the navigation bar is black. The loading layout covers
 * the page from creation until the WebView reports 100 percent progress.
 */
package art.mintstech.bohe.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import art.mintstech.bohe.R;
import art.mintstech.bohe.utils.WebViewHelper;
import art.mintstech.bohe.view.uiview.LoadingLayout;

import com.jaeger.library.StatusBarUtil;

/**
 * 3D
 */
public class ThreeDWebviewActivity extends Activity{

    private WebView webView;
    private String url;
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threedwebview);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This will set the nav bar color.
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }

        url = getIntent().getStringExtra("3dH5url");
        webView = (WebView) findViewById(R.id.wb_cour);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setStatus(4);
        setupWebView();
    }

    private void setupWebView(){
        WebViewHelper.setupWebView(this, webView);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("dsiojfiosd", ""+newProgress);
                // Only a progress value of 100 changes the loading layout. Lower values are just
                // logged.
                if(newProgress == 100){
                    loadingLayout.setStatus(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(url);
    }
}
