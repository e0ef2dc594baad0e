/*
 * Fetches one page of list items for the loader's app, starting at its offset, after an AdReporter
 * report and token lookup. A non-empty page advances the offset and page token and posts
 * BubbleShowTask. A null or empty result goes to onLoadFailed.
 */
package com.dorretec.detail;

import com.dorretec.m.cache.AdReporter;
import com.dorretec.m.cache.ApiClient;
import com.dorretec.m.cache.AppItem;

class PageLoadTask implements Runnable {
	final int page;
	final ListLoader owner;
	AppItem items[];
	
	PageLoadTask(ListLoader loader, int pageNum) {
		owner = loader;
		page = pageNum;
	}
	
	@Override
	public void run() {
		owner.loading = true;		
		
		AdReporter.report(owner.context, 2);
		String token = AdReporter.getToken(owner.context, 2);	
		items = ApiClient.getInstance(owner.context).fetchItemsPage(token,
				4, owner.appId + "", owner.offset);

		if (items != null && items.length > 0) {
			// For example, an offset of 20 plus a page of 10 items makes the next request start at
			// 30.
			owner.offset += items.length;
			owner.pageToken = items[0].pageToken;
			// the list's adapter reads owner.items: BubbleShowTask adds the page on the UI thread
			owner.handler.post(new BubbleShowTask(this));
		} else {
			owner.onLoadFailed();
		}

		// Cleared on both the success and the failure path.
		owner.loading = false;
	}
}
