/*
 * Runnable that applies a stored visibility-state index to the owning bubble.
 */
package com.dorretec.detail;

class PageSwitchTask implements Runnable {
	final FloatingBubble owner;
	final int index;
	
	PageSwitchTask(FloatingBubble bubble, int index) {
		owner = bubble;
		this.index = index;
	}
	
	@Override
	public void run() {
		owner.setVisibilityState(index);
	}
}
