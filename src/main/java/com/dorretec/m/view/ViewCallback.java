/*
 * Lets a view ask its owner to show the screenshot at a position.
 */
package com.dorretec.m.view;

public interface ViewCallback {
	void showScreenshot(int position);
}
