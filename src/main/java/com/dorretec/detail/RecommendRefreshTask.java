package com.dorretec.detail;

class RecommendRefreshTask implements Runnable {
	final RecommendLoadTask task;

	RecommendRefreshTask(RecommendLoadTask loadTask) {
		task = loadTask;
	}

	@Override
	public void run() {
		task.view.adapter.refresh();
	}
}
