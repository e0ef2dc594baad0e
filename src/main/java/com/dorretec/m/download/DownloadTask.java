/*
 * Copies the bytes at a URL into a file and reports the result to a listener with the task's tag;
 * DownloadManager runs it on its pool. The data goes into a part file beside the target and is
 * renamed over it only once it is whole.
 */
package com.dorretec.m.download;

import com.dorretec.m.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class DownloadTask implements Runnable {
	final String url;
	final int tag;
	final DownloadListener listener;
	final File file;

	DownloadTask(String url, int tag, DownloadListener listener, File file) {
		this.url = url;
		this.tag = tag;
		this.listener = listener;
		this.file = file;
	}

	@Override
	public void run() {
		File result = null;
		File temp = null;
		try {
			file.getParentFile().mkdirs();
			// A part file of its own, renamed when whole, so that readers never see half a file
			temp = File.createTempFile(file.getName(), ".part", file.getParentFile());
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			out.close();
			in.close();
			// A failed rename leaves result null, so the listener hears of a failure.
			if (temp.renameTo(file)) result = file;
		} catch (IOException e) {
			Logger.log("download failed: " + url + " " + e);
		}
		// After a rename the part file's path no longer exists, so this delete only removes what a
		// failure left behind.
		if (temp != null) temp.delete();
		listener.onDownloaded(tag, result);
	}
}
