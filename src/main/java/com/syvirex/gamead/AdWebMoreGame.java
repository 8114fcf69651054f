package com.syvirex.gamead;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The more-games page: a WebView filling the screen that loads the address in the extra
 * "gamead.webview.url". Links followed on the page open in the same WebView.
 */
public class AdWebMoreGame extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Without a WebViewClient, followed links would leave for another app; this keeps them in
		// this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("gamead.webview.url"));
	}
}
