package com.dorretec.m.cache;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.dorretec.m.download.AdQueue;
import com.dorretec.m.download.ItemView;

import java.io.File;
import java.util.regex.Pattern;

public class AdUtils {
	private static final String DOWNLOAD_KEY = "download_";

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The parts of text between separators; null for no text. */
	public static String[] split(String text, String separator) {
		if (text == null || text.length() == 0) return null;
		return text.split(Pattern.quote(separator));
	}

	/** The file name in the folder dir, which is made when missing. */
	public static File getFile(Context context, String dir, String name) {
		File folder = new File(dir);
		folder.mkdirs();
		return new File(folder, name);
	}

	public static String getApkFileName(AppItem item) {
		return item.packageName + ".apk";
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void share(Context context, String content, String link) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + link);
		Intent chooser = Intent.createChooser(intent, "分享");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** True when the SDK's classes were renamed, so that a host's manifest can't name them. */
	public static boolean isConfigInvalid() {
		try {
			Class.forName("com.dorretec.media.MR");
			Class.forName("com.dorretec.media.MDActivity");
			return false;
		} catch (ClassNotFoundException e) {
			return true;
		}
	}

	/** The manifest's receiver that is base or a subclass of it; null where none. */
	public static Class getReceiverClass(Context context, Class base) {
		return findClass(getComponents(context, PackageManager.GET_RECEIVERS), base);
	}

	public static boolean isReceiverRegistered(Context context, String className) {
		for (ActivityInfo info : getComponents(context, PackageManager.GET_RECEIVERS)) {
			if (info.name.equals(className)) return true;
		}
		return false;
	}

	/** The manifest's activity that is base or a subclass of it; null where none. */
	public static Class getActivityClass(Context context, Class base) {
		return findClass(getComponents(context, PackageManager.GET_ACTIVITIES), base);
	}

	private static ActivityInfo[] getComponents(Context context, int flag) {
		ActivityInfo[] components = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
			components = flag == PackageManager.GET_RECEIVERS ? info.receivers : info.activities;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return components == null ? new ActivityInfo[0] : components;
	}

	private static Class findClass(ActivityInfo[] components, Class base) {
		for (ActivityInfo info : components) {
			try {
				Class clazz = Class.forName(info.name);
				if (base.isAssignableFrom(clazz)) return clazz;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** A stored ad of the in-app bubble; null where none. */
	public static AppItem loadFirstAd(Context context) {
		for (Object adString : ItemStore.prefs(context, 0).getAll().values()) {
			return ItemStore.toItem((String) adString);
		}
		return null;
	}

	/**
	 * Downloads an ad's APK into its folder, where the detail page looks for it. The ad is item,
	 * or the ad text in data where no item is given; it is stored under mode. A download that
	 * waits for wifi starts now only on wifi; MR resumes it.
	 */
	public static void startDownload(Context context, Handler handler, boolean wifiOnly, String url, int priority,
			String title, int kind, String data, int start, int mode, AppItem item) {
		AppItem ad = item != null ? item : ItemStore.toItem(data);
		ItemStore.save(context, ad, mode);
		AdReporter.add(context, ad.id);
		File file = getFile(context, Environment.getExternalStorageDirectory() + "/" + Constants.baseDir + ad.id + "/",
				getApkFileName(ad));
		AdQueue queue = AdQueue.getInstance();
		if (queue == null) queue = AdQueue.create(context);
		ItemView view = new ItemView(context, DOWNLOAD_KEY + ad.id, url, file, wifiOnly ? "wifi" : "any");
		queue.getItems().add(view);
		view.setCallback(new AdRequestCallback(context, ad, handler));
		showNotification(context, android.R.drawable.stat_sys_download, title, ad.id,
				Notification.FLAG_ONGOING_EVENT, null, "正在下载...", 0, false);
		if (!wifiOnly || "wifi".equals(NetworkUtils.getNetworkType(context))) view.load();
	}

	/** Posts notification id; a tap starts intent where given, and one not finished shows progress. */
	public static void showNotification(Context context, int icon, String title, int id, int flags, Intent intent,
			String text, int progress, boolean finished) {
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(icon).setContentTitle(title).setContentText(text);
		if (!finished) builder.setProgress(100, progress, progress == 0);
		if (intent != null) builder.setContentIntent(PendingIntent.getActivity(context, id, intent, 0));
		Notification notification = builder.build();
		notification.flags |= flags;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	/** The ad id of a download's key; -1 for another key. */
	public static int toAdId(String key) {
		if (key == null || !key.startsWith(DOWNLOAD_KEY)) return -1;
		try {
			return Integer.parseInt(key.substring(DOWNLOAD_KEY.length()));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** One report number for an event and the store type it concerns. */
	public static int encodeKey(int event, int type) {
		return event * 10 + type;
	}
}
