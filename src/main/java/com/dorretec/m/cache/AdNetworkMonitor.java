package com.dorretec.m.cache;

import android.content.Context;

/**
 * Fetches the bubble's ad. While enabled (the first start, not a reload) a failed request falls
 * back to the stored ad.
 */
public class AdNetworkMonitor {
	private static AdNetworkMonitor monitor = null;
	boolean enabled;

	public static synchronized AdNetworkMonitor getMonitor(Context context) {
		if (monitor == null) monitor = new AdNetworkMonitor();
		return monitor;
	}

	public void register(Context context, ItemCallback callback) {
		new AdFetchTask(this, context, callback).execute();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
