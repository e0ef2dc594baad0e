package com.dorretec.detail;

import com.dorretec.m.cache.AdReporter;
import com.dorretec.m.cache.ApiClient;
import com.dorretec.m.cache.AppItem;

class RecommendLoadTask implements Runnable {
	final RecommendView view;
	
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
			
			AppItem items[] = ApiClient.getInstance(view.context).fetchItems(token,
					2, view.appItem.id + "");

			if (items != null && items.length > 0) {
				view.items.clear();
				for (int i = 0; i < items.length; i++) {
					view.items.add(items[i]);
				}
			}

			view.handler.post(new RecommendRefreshTask(this));
			view.setLoading(false);
			view.loading = false;
		}
	}
}
