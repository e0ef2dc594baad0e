/*
 * Turns an image file, or a bitmap already decoded, into a Drawable scaled by the context's
 * resources; a null bitmap, as BitmapFactory gives for a file it can't read or decode, yields
 * null.
 */
package com.dorretec.m.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapDecoder {

	/** The image file at path; null where it can't be decoded. */
	public static Drawable decodeDrawable(Context context, String path) {
		return toDrawable(context, BitmapFactory.decodeFile(path));
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
