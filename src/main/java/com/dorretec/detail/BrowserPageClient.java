package com.dorretec.detail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserPageClient extends WebViewClient {
	final WebBrowserView owner;
	
	BrowserPageClient(WebBrowserView browserPage) {
		owner = browserPage;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
