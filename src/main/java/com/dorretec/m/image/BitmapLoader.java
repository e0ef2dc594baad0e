/*
 * Reads the SDK's bundled PNG images from the classpath and decodes them into bitmaps or, through
 * BitmapDecoder, into drawables.
 */
package com.dorretec.m.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** The SDK's own art, shipped beside this class as key + ".png". */
public class BitmapLoader {

	public static Bitmap getBitmap(Context context, String key) {
		// A relative name resolves in this class's package; an absent resource gives null.
		InputStream in = BitmapLoader.class.getResourceAsStream(key + ".png");
		if (in == null) return null;
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed whether or not decoding succeeds; a failure to close is only
			// printed, and the bitmap is still returned.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Drawable loadDrawable(Context context, String key) {
		return BitmapDecoder.toDrawable(context, getBitmap(context, key));
	}
}
