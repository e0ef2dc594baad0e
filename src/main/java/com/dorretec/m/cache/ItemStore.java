package com.dorretec.m.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ads the SDK has fetched or downloaded, as their ad text keyed by id, one store per type
 * (0 to 3: the mode the ad was shown or downloaded in).
 */
public class ItemStore {
	static final String PREFS = "dorretec_items_";

	static SharedPreferences prefs(Context context, int type) {
		return context.getSharedPreferences(PREFS + type, 0);
	}

	static void save(Context context, AppItem item, int type) {
		prefs(context, type).edit().putString(item.id + "", item.adString).commit();
	}

	public static AppItem load(Context context, String id, int type) {
		return toItem(prefs(context, type).getString(id, null));
	}

	public static AppItem findByKey(Context context, String packageName, int type) {
		for (Object adString : prefs(context, type).getAll().values()) {
			AppItem item = toItem((String) adString);
			if (packageName.equals(item.packageName)) return item;
		}
		return null;
	}

	public static void remove(Context context, String id, int type) {
		prefs(context, type).edit().remove(id).commit();
	}

	static AppItem toItem(String adString) {
		if (adString == null) return null;
		AppItem item = new AppItem();
		item.setAdString(adString);
		item.prepare();
		return item;
	}
}
