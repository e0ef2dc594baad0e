/*
 * Replaces the recommend view's items with a finished load's result and refreshes its adapter; a
 * null or empty result keeps the old items but still refreshes.
 */
package com.dorretec.detail;

import com.dorretec.m.cache.AppItem;

class RecommendRefreshTask implements Runnable {
	final RecommendLoadTask task;

	RecommendRefreshTask(RecommendLoadTask loadTask) {
		task = loadTask;
	}

	@Override
	public void run() {
		AppItem items[] = task.items;
		if (items != null && items.length > 0) {
			task.view.items.clear();
			for (int i = 0; i < items.length; i++) {
				task.view.items.add(items[i]);
			}
		}
		task.view.adapter.refresh();
	}
}
