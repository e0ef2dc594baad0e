package com.dorretec.detail;

class BubbleShowTask implements Runnable {
	final PageLoadTask task;

	BubbleShowTask(PageLoadTask loadTask) {
		task = loadTask;
	}

	@Override
	public void run() {
		task.owner.adapter.refresh();
		task.owner.bubble.showBubble();
	}
}
