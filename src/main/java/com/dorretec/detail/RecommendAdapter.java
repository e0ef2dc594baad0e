/*
 * Adapts a list of app items into AppItemView grid cells, reusing recycled cells. Each icon is
 * read from a cache file under the app's own folder on external storage. When that file is
 * missing, the default icon is shown and a download starts. DownloadCallback later finds the cell
 * by its position tag and sets the image.
 */
package com.dorretec.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.m.cache.Constants;
import com.dorretec.m.download.DownloadManager;
import com.dorretec.m.image.BitmapDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so RecommendView's later additions to the same list are seen after
	 * refresh.
	 */
	private List<AppItem> items = null;
	Context context;
	/**
	 * Reassigned on every getView call, so it only holds the most recently bound cell.
	 */
	private AppItemView holder;
	GridView gridView = null;

	public RecommendAdapter(Context context, ArrayList<AppItem> items, GridView view) {
		this.context = context;
		this.items = items;
		gridView = view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new AppItemView(context);
		} else {
			holder = (AppItemView) convertView;
		}

		AppItem item = items.get(position);

		// The cache name is the last URL segment plus .dat, so .../img/icon.png is stored as
		// icon.png.dat.
		String imgName = item.iconUrl.substring(item.iconUrl
				.lastIndexOf("/") + 1) + ".dat";
		String downloadDir = Environment.getExternalStorageDirectory()
				+ "/" + Constants.baseDir + item.id + "/";

		File file = AdUtils.getFile(context, downloadDir, imgName);

		if (file.exists()) {
			Drawable drawable = BitmapDecoder.decodeDrawable(context,
					file.getAbsolutePath());
			// If decoding fails, a recycled cell keeps whatever icon it showed before.
			if (drawable != null) {
				holder.icon.setImageDrawable(drawable);
			}
		} else {
			holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
			// Created in getView on the adapter's calling thread, so the download result is posted
			// back there.
			Handler handler = new Handler();
			loadThumb(item.iconUrl, position, handler, file);
		}

		holder.setTitle(item.title);
		holder.setDescription(item.description);
		// The position tag is how TagImageUpdateTask finds this cell when its icon download
		// finishes.
		holder.setTag(position);

		return holder;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	private void loadThumb(String url, int position, Handler handler, File file) {
		DownloadManager.getInstance().startDownload(context, url, position,
				new DownloadCallback(this, handler), file);
	}
}
