/*
 * Receives icon download completions for RecommendAdapter and posts a TagImageUpdateTask to the
 * adapter's handler. The cell is then updated on that handler's thread.
 */
package com.dorretec.detail;

import android.os.Handler;

import com.dorretec.m.download.DownloadListener;

import java.io.File;

class DownloadCallback implements DownloadListener {
	final Handler handler;
	final RecommendAdapter owner;

	
	DownloadCallback(RecommendAdapter itemAdapter, Handler adapterHandler) {
		owner = itemAdapter;
		handler = adapterHandler;
	}
	
	@Override
	public void onDownloaded(int tag, File file) {
		handler.post(new TagImageUpdateTask(this, file, tag));
	}
}
