/*
 * Decodes a downloaded screenshot and hands it, with its position, to the detail view's
 * setScreenshot. This happens only when the file exists and sits directly in the current app's
 * folder on external storage.
 */
package com.dorretec.detail;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.dorretec.m.cache.Constants;
import com.dorretec.m.image.BitmapDecoder;

import java.io.File;

class ThumbLoadTask implements Runnable {
	final ImageCallback owner;
	final File file;
	final int position;
	
	ThumbLoadTask(ImageCallback parent, File image, int pos) {
		owner = parent;
		file = image;
		position = pos;
	}
	
	@Override
	public void run() {
		String downloadDir = Environment.getExternalStorageDirectory() + "/" + Constants.baseDir + owner.owner.appInfo.id;
		
		if (file != null && file.exists()) {
			// Neither string ends in a slash, so a file at storage/baseDir+id/shot.dat has exactly
			// downloadDir as its parent. Files downloaded for a different app id are ignored.
			if (downloadDir.equals(file.getParent())) {
				Drawable drawable = BitmapDecoder.decodeDrawable(owner.owner.context, 
																 file.getAbsolutePath());
				if (drawable != null) {
					owner.owner.setScreenshot(drawable, position);
				}
			}
		}
	}
}
