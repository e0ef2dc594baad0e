package com.dorretec.m.download;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads files in the background: icons, screenshots and APKs. */
public class DownloadManager {
	private static DownloadManager instance = null;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public static synchronized DownloadManager getInstance() {
		if (instance == null) instance = new DownloadManager();
		return instance;
	}

	/** Downloads url into file and tells the listener, with the tag it was given. */
	public void startDownload(Context context, String url, int tag, DownloadListener listener, File file) {
		executor.execute(new DownloadTask(url, tag, listener, file));
	}
}
