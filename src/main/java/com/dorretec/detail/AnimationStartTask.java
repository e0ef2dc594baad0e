/*
 * Runnable that clears the bubble's image, applies its stored alpha to the frame animation, sets
 * the animation as the background, and restarts it.
 */
package com.dorretec.detail;

class AnimationStartTask implements Runnable {
	final FloatingBubble owner;
	
	AnimationStartTask(FloatingBubble bubble) {
		owner = bubble;
	}
	
	@Override
	public void run() {
		owner.imageView.setImageDrawable(null);
		owner.frameAnimation.setAlpha(owner.alpha);
		owner.imageView.setBackgroundDrawable(owner.frameAnimation);
		if (owner.frameAnimation != null) {
			if (owner.frameAnimation.isRunning()) {
				owner.frameAnimation.stop();
			}
		}
		owner.frameAnimation.start();
	}
}
