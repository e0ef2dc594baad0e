/*
 * Receives the fetched ad, or null with kind 4 when none could be had.
 */
package com.dorretec.m.cache;

import android.content.Context;

public interface ItemCallback {
	void loadAd(Context context, AppItem adInfo, int kind);
}
