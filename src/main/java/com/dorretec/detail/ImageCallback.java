/*
 * Forwards each finished screenshot download, with its index tag, to the detail view's handler as
 * a ThumbLoadTask.
 */
package com.dorretec.detail;

import android.os.Handler;

import com.dorretec.m.download.DownloadListener;

import java.io.File;

class ImageCallback implements DownloadListener {
	final Handler handler;
	final AppDetailView owner;

	
	ImageCallback(AppDetailView appDetailView, Handler imageHandler) {
		owner = appDetailView;
		handler = imageHandler;
	}
	
	@Override
	public void onDownloaded(int tag, File file) {
		handler.post(new ThumbLoadTask(this, file, tag));
	}
}
