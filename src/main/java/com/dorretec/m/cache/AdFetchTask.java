/*
 * Requests a single item using the kind-0 token and no excluded id, saves it in store 0 and
 * returns it; onPostExecute then hands the result to the callback.
 */
package com.dorretec.m.cache;

import android.content.Context;
import android.os.AsyncTask;

/** Asks the server for the bubble's ad in the background and hands it over on the main thread. */
class AdFetchTask extends AsyncTask<Void, Void, AppItem> {
	final AdNetworkMonitor monitor;
	final Context context;
	final ItemCallback callback;

	AdFetchTask(AdNetworkMonitor adNetworkMonitor, Context context, ItemCallback itemCallback) {
		monitor = adNetworkMonitor;
		this.context = context;
		callback = itemCallback;
	}

	@Override
	protected AppItem doInBackground(Void... params) {
		AppItem[] items = ApiClient.getInstance(context).fetchItems(AdReporter.getToken(context, 0), 1, "");
		if (items == null || items.length == 0) return null;
		ItemStore.save(context, items[0], 0);
		return items[0];
	}

	@Override
	protected void onPostExecute(AppItem ad) {
		// When the fetch fails and the monitor is enabled, falls back to an ad that was saved in
		// store 0 earlier.
		if (ad == null && monitor.enabled) ad = AdUtils.loadFirstAd(context);
		// A null ad with kind 4 tells the callback that no ad is available.
		if (ad == null) callback.loadAd(context, null, 4);
		else callback.loadAd(context, ad, ad.kind);
	}
}
