/*
 * remove takes the bubble down; updateStatus gets the id of a list item that was clicked.
 */
package com.dorretec.m.cache;

import android.content.Context;

public interface AdClickListener {
	void remove();

	void updateStatus(int ad, Context context);
}
