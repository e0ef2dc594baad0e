package com.dorretec.m.cache;

import android.content.Context;

/** Keeps the host app's key and channel, which every request to the ad server carries. */
public class ChannelConfig {
	static final String PREFS = "dorretec_channel";

	public static void saveChannel(Context context, String key, String channelName) {
		context.getSharedPreferences(PREFS, 0).edit()
				.putString("key", key).putString("channel", channelName).commit();
	}
}
