package com.dorretec.m.download;

import android.content.Context;

import com.dorretec.m.cache.AdUtils;

import java.io.File;

/** One APK download, kept on storage while it is pending so that it can resume. */
public class ItemView implements DownloadListener {
	static final String PREFS = "dorretec_downloads";
	private final Context context;
	private final String key;
	private final String url;
	private final File file;
	private final String network;
	private int flag = 1;
	private DownloadListener callback;

	/** network is "wifi" for a download that waits for wifi. */
	public ItemView(Context context, String key, String url, File file, String network) {
		this.context = context.getApplicationContext();
		this.key = key;
		this.url = url;
		this.file = file;
		this.network = network;
		this.context.getSharedPreferences(PREFS, 0).edit()
				.putString(key, network + "\n" + url + "\n" + file.getPath()).commit();
	}

	/** 0 when the download has finished. */
	public int getFlag() {
		return flag;
	}

	public String getKey() {
		return key;
	}

	public String getNetwork() {
		return network;
	}

	public void setCallback(DownloadListener callback) {
		this.callback = callback;
	}

	public void load() {
		DownloadManager.getInstance().startDownload(context, url, AdUtils.toAdId(key), this, file);
	}

	@Override
	public void onDownloaded(int tag, File file) {
		if (file != null) {
			flag = 0;
			context.getSharedPreferences(PREFS, 0).edit().remove(key).commit();
		}
		if (callback != null) callback.onDownloaded(tag, file);
	}
}
