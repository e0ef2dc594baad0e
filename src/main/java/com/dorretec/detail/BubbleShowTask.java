/*
 * Appends the items a page load fetched to the loader's list, refreshes its adapter and shows the
 * bubble.
 */
package com.dorretec.detail;

class BubbleShowTask implements Runnable {
	final PageLoadTask task;

	BubbleShowTask(PageLoadTask loadTask) {
		task = loadTask;
	}

	@Override
	public void run() {
		for (int i = 0; i < task.items.length; i++) {
			task.owner.items.add(task.items[i]);
		}
		task.owner.adapter.refresh();
		task.owner.bubble.showBubble();
	}
}
