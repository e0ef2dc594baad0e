/*
 * Rebuilds the pending APK downloads from the shared-preferences file that ItemView writes, one
 * entry per key, and keeps them as a process-wide list. getInstance returns null until create has
 * run, and each create replaces the instance.
 */
package com.dorretec.m.download;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The APK downloads the SDK has started, with those still pending read back from storage. */
public class AdQueue {
	private static AdQueue instance = null;
	private final List<ItemView> items = new CopyOnWriteArrayList<ItemView>();

	public static AdQueue getInstance() {
		return instance;
	}

	public static synchronized AdQueue create(Context context) {
		AdQueue queue = new AdQueue();
		for (Map.Entry<String, ?> entry : context.getSharedPreferences(ItemView.PREFS, 0).getAll().entrySet()) {
			// Each value is network, url and path joined by newlines, so the indices are 0, 1 and
			// 2.
			String[] state = ((String) entry.getValue()).split("\n");
			queue.items.add(new ItemView(context, entry.getKey(), state[1], new File(state[2]), state[0]));
		}
		instance = queue;
		return queue;
	}

	public List<ItemView> getItems() {
		return items;
	}
}
