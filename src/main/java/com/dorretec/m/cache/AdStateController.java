/*
 * Lets other code hide or remove the bubble's window and set what it shows.
 */
package com.dorretec.m.cache;

public interface AdStateController {
	void hideWindow(int mode);

	void setPhase(int phase);
}
