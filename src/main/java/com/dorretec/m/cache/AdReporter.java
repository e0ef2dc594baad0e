/*
 * Builds report requests from the saved key, channel and a kind, and fires them through ApiClient
 * without reading the answer. Download ids live as a string set in this class's own preferences
 * file.
 */
package com.dorretec.m.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Sends the SDK's numbers to the ad server and remembers the ads whose download it started. */
public class AdReporter {
	static final String PREFS = "dorretec_reporter";

	public static void report(Context context, int kind) {
		// kind is sent twice: inside the token and as the single value.
		send(context, kind, kind + "");
	}

	public static void report(Context context, int first, int second, int third, int fourth) {
		// The values are joined with commas under token kind 0. AdRequestCallback sends id 42 of
		// kind 2 as the values 42,112,11,2.
		send(context, 0, first + "," + second + "," + third + "," + fourth);
	}

	private static void send(Context context, int kind, String values) {
		ApiClient.getInstance(context).send("/report?token="
				+ ApiClient.encode(getToken(context, kind)) + "&values=" + values);
	}

	/** The host's key and channel, as ChannelConfig saved them, and the kind of request. */
	public static String getToken(Context context, int kind) {
		SharedPreferences channel = context.getSharedPreferences(ChannelConfig.PREFS, 0);
		// A missing setting gives an empty part, so with nothing saved the token is two colons
		// followed by the kind.
		return channel.getString("key", "") + ":" + channel.getString("channel", "") + ":" + kind;
	}

	public static ArrayList<Integer> getList(Context context) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// add stores only ints, so each entry parses back.
		for (String id : ids(context)) list.add(Integer.valueOf(id));
		return list;
	}

	public static boolean isReady(Context context, int id) {
		return ids(context).contains(id + "");
	}

	static void add(Context context, int id) {
		// Copied before adding, because the set that getStringSet returns must not be changed in
		// place.
		Set<String> ids = new HashSet<String>(ids(context));
		ids.add(id + "");
		context.getSharedPreferences(PREFS, 0).edit().putStringSet("list", ids).commit();
	}

	private static Set<String> ids(Context context) {
		return context.getSharedPreferences(PREFS, 0).getStringSet("list", new HashSet<String>());
	}
}
