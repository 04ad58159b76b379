package com.sollano.onlinefree;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the video whose id arrives under the "VIDEO_ID" extra, in a WebView showing its YouTube
 * embed page.
 */
public class PlayerActivity extends Activity {

    private final String EMBED_URL = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);

        webView.loadUrl(EMBED_URL + getIntent().getStringExtra("VIDEO_ID") + "?autoplay=1");
    }
}
