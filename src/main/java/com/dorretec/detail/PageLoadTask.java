package com.dorretec.detail;

import com.dorretec.m.cache.AdReporter;
import com.dorretec.m.cache.ApiClient;
import com.dorretec.m.cache.AppItem;

class PageLoadTask implements Runnable {
	final int page;
	final ListLoader owner;
	
	PageLoadTask(ListLoader loader, int pageNum) {
		owner = loader;
		page = pageNum;
	}
	
	@Override
	public void run() {
		owner.loading = true;		
		
		AdReporter.report(owner.context, 2);
		String token = AdReporter.getToken(owner.context, 2);	
		AppItem items [] = ApiClient.getInstance(owner.context).fetchItemsPage(token,
				4, owner.appId + "", owner.offset);

		if (items != null && items.length > 0) {
			owner.offset += items.length;
			owner.pageToken = items[0].pageToken;
			for (int i = 0; i < items.length; i++) {
				owner.items.add(items[i]);			
			}

			owner.handler.post(new BubbleShowTask(this));
		} else {
			owner.onLoadFailed();
		}

		owner.loading = false;
	}
}
