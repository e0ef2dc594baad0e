/*
 * Operations a browser-style view offers: load, refresh, back-navigation check and current app.
 */
package com.dorretec.detail;

import com.dorretec.m.cache.AppItem;

public interface BrowserActions {
	void loadPage();
	void onRefresh();
	boolean canGoBack();
	AppItem getCurrentApp();
}
