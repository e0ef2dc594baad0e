package com.dorretec.detail;

import android.content.Context;

import com.dorretec.m.cache.AppItem;
import com.dorretec.m.inter.JavaInterCallback;

public class AdViewFactory {

	/**
	 * The page MDActivity shows: the detail page for layout 1, else the ad's web page. Ads of kind
	 * 3, whose closing returns to the bubble's list, get the recommend grid and "更多" (mode 0).
	 */
	public static BrowserActions create(Context context, JavaInterCallback callback, AppItem item) {
		if (item.layout != 1) {
			return new WebBrowserView(context, callback, item);
		}
		DetailClickListener listener = new DetailClickListener(callback);
		listener.owner = new AppDetailView(context, item, item.kind == 3 ? 0 : 1, listener, listener);
		return listener.owner;
	}
}
