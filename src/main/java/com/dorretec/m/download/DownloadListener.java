package com.dorretec.m.download;

import java.io.File;

public interface DownloadListener {
	/** Called on the download's thread with the file, or null when the download failed. */
	void onDownloaded(int tag, File file);
}
