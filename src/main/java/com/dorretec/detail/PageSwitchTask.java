package com.dorretec.detail;

class PageSwitchTask implements Runnable {
	final FloatingBubble owner;
	final int index;
	
	PageSwitchTask(FloatingBubble ab, int index) {
		owner = ab;
		this.index = index;
	}
	
	@Override
	public void run() {
		owner.setVisibilityState(index);
	}
}
