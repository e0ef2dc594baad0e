/*
 * Copies the web page's load progress, 0 to 100, into the browser view's progress bar.
 */
package com.dorretec.detail;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChromeClient extends WebChromeClient {
	final WebBrowserView owner;

	ChromeClient(WebBrowserView browserView) {
		owner = browserView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		owner.progressBar.setProgress(newProgress);
	}
}
