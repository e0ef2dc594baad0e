/*
 * Names the active network for download checks: no network info means no connection, wifi is
 * matched by type, and any other network reports the system's type name, such as MOBILE.
 */
package com.dorretec.m.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	/** "wifi", the name of another active network, or "none". */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network == null) return "none";
		if (network.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
		return network.getTypeName();
	}
}
