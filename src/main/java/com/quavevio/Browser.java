package com.quavevio;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a server page (buy, booking, order, account and help pages) in a WebView. The caller
 * stores the page URL with SetAndGet.setcommontempUrl before it starts this activity.
 */
public class Browser extends AppCompatActivity {

	WebView webView;
	SetAndGet ObjSetOrget = new SetAndGet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// links of the page open here, so back can step through them
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(pageUrl());
	}

	/** The page to show; OnlinePlayer shows its own. */
	String pageUrl() {
		return ObjSetOrget.getcommontempUrl();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
