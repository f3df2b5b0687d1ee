/*
 * Creates a WebView in code, makes it the whole content view and loads the address from the
 * starting intent, as the chart link in GaliDesawarGameTest shows.
 */
package com.solvibex;

import android.os.Bundle;
import android.webkit.WebView;

/** Shows in a WebView the page whose address comes in the "id" extra. */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("id"));
    }
}
