/*
 * Loads recommended apps for the view's current app after an AdReporter report and token lookup,
 * then posts RecommendRefreshTask to fill the grid. While loading is set, run returns without
 * fetching.
 */
package com.dorretec.detail;

import com.dorretec.m.cache.AdReporter;
import com.dorretec.m.cache.ApiClient;
import com.dorretec.m.cache.AppItem;

class RecommendLoadTask implements Runnable {
	final RecommendView view;
	AppItem items[];
	
	RecommendLoadTask(RecommendView recommendView) {
		view = recommendView;
	}
	
	@Override
	public void run() {
		if (!view.loading) {
			String token;

			view.loading = true;
			view.setLoading(true);
			
			//从服务器获取新数据
			AdReporter.report(view.context, 1);
			token = AdReporter.getToken(view.context, 1);
			
			items = ApiClient.getInstance(view.context).fetchItems(token,
					2, view.appItem.id + "");

			// the grid's adapter reads view.items: RecommendRefreshTask fills it on the UI thread
			view.handler.post(new RecommendRefreshTask(this));
			// Posted after RecommendRefreshTask on the same handler, so the spinner change runs
			// after the refresh.
			view.setLoading(false);
			view.loading = false;
		}
	}
}
