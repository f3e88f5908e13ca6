package com.fennerix.proxy.framework.recharge.wap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennerix.util.base.WDLogUtil;

/**
 * Full-screen web page for the URL in the String extra "wapurl". Links open in the same page;
 * BACK goes back in the page history before it closes the activity.
 */
public class HomeUrlActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses such as wapGoGMActivity get the same WebView and settings.
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Without a WebViewClient the WebView would hand each link to another app; this one keeps
        // them in the page.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra("wapurl");
        WDLogUtil.d(getClass().getSimpleName(), "wapurl = " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; mWebView must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
