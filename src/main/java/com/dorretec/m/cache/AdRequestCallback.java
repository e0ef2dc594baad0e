/*
 * Takes a finished download and moves the rest of the work onto the handler. There it sends a
 * download-done report, then replaces the ad's progress notification, which shares its id, with
 * one whose tap opens the package installer for the file.
 */
package com.dorretec.m.cache;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.dorretec.m.download.DownloadListener;

import java.io.File;

/** Reports an ad's finished download and posts the notification that opens its installer. */
public class AdRequestCallback implements DownloadListener, Runnable {
	private final Context context;
	private final AppItem adInfo;
	private final Handler handler;
	private File file;

	public AdRequestCallback(Context context, AppItem adInfo, Handler handler) {
		this.context = context;
		this.adInfo = adInfo;
		this.handler = handler;
	}

	@Override
	public void onDownloaded(int tag, File file) {
		// A null file is ignored: no report and no notification.
		if (file == null) return;
		// Kept in a field because run takes no arguments.
		this.file = file;
		handler.post(this);
	}

	@Override
	public void run() {
		AdReporter.report(context, adInfo.id, AdUtils.encodeKey(11, adInfo.kind), 11, adInfo.kind);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AdUtils.showNotification(context, android.R.drawable.stat_sys_download_done, adInfo.name, adInfo.id,
				Notification.FLAG_AUTO_CANCEL, intent, "下载完成，点击安装", 100, true);
	}
}
