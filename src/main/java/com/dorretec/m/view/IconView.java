package com.dorretec.m.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dorretec.m.download.DownloadListener;
import com.dorretec.m.download.DownloadManager;
import com.dorretec.m.image.BitmapDecoder;

import java.io.File;

/** An app's icon: the cached file, else downloaded into it, with the default icon meanwhile. */
public class IconView extends ImageView implements DownloadListener, Runnable {
	private File cache;

	public IconView(Context context) {
		super(context);
	}

	public void setDefaultIcon(int resId) {
		setImageResource(resId);
	}

	public void loadIcon(String url, File cache) {
		this.cache = cache;
		if (cache.exists()) run();
		else DownloadManager.getInstance().startDownload(getContext(), url, 0, this, cache);
	}

	@Override
	public void onDownloaded(int tag, File file) {
		if (file != null) post(this);
	}

	/** Shows the icon last asked for, once its file is there. */
	@Override
	public void run() {
		Drawable icon = BitmapDecoder.decodeDrawable(getContext(), cache.getAbsolutePath());
		if (icon != null) setImageDrawable(icon);
	}
}
