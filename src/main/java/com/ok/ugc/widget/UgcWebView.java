package com.ok.ugc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The UGC page's WebView. JavaScript is on, since the page runs script and calls the app through
 * window.android.
 */
public class UgcWebView extends WebView {

    public UgcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    /**
     * With a client set, links the page follows load in this view instead of a browser.
     */
    public static class BrowserViewClient extends WebViewClient {
    }
}
