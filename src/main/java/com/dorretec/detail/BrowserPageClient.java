package com.dorretec.detail;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserPageClient extends WebViewClient {
	final WebBrowserView owner;
	
	BrowserPageClient(WebBrowserView browserPage) {
		owner = browserPage;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the ad's own site runs beside the cweb bridge: other pages open in the browser
		Uri page = Uri.parse(owner.appItem.pageUrl), target = Uri.parse(url);
		if (!TextUtils.equals(page.getScheme(), target.getScheme()) || !TextUtils.equals(page.getAuthority(), target.getAuthority())) {
			owner.openExternal(url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
