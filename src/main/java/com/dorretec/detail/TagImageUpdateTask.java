/*
 * Applies a downloaded icon to the grid cell whose tag equals the download's position tag. It does
 * nothing when the file is missing, decoding fails, there is no grid, or no visible cell still
 * carries that tag.
 */
package com.dorretec.detail;

import android.graphics.drawable.Drawable;

import com.dorretec.m.image.BitmapDecoder;

import java.io.File;

class TagImageUpdateTask implements Runnable {
	final DownloadCallback owner;
	final File file;
	final int tag;

	TagImageUpdateTask(DownloadCallback parent, File image, int pos) {
		owner = parent;
		file = image;
		tag = pos;
	}

	@Override
	public void run() {
		if (file != null && file.exists()) {
			Drawable drawable = BitmapDecoder.decodeDrawable(
					owner.owner.context, file.getAbsolutePath());
			if (drawable != null && owner.owner.gridView != null) {
				// the item view is tagged with its position
				AppItemView itemView = (AppItemView) owner.owner.gridView
						.findViewWithTag(tag);
				if (itemView != null) {
					itemView.icon.setImageDrawable(drawable);
				}
			}
		}
	}
}
