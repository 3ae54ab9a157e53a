/*
 * Creates a full-screen WebView and loads the URL read from an intent string extra, whose key
 * StringDecoder returns.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.StringDecoder;

/**
 * Shows the page whose URL its intent carries.
 */
public class WActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, "")));
    }
}
