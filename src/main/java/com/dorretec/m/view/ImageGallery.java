/*
 * A Gallery whose adapter shows each drawable of the current list as a framed page, with a row of
 * spot bitmaps drawn over the bottom after the children. setImages swaps the whole list and
 * setImage one entry, and both refresh the adapter so that the pages are rebuilt.
 */
package com.dorretec.m.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The screenshots full screen, one a page, framed in the given colour, with a row of spots at
 * the bottom whose other-coloured one marks the page shown.
 */
public class ImageGallery extends Gallery {
	private final int color;
	/**
	 * The list handed to setImages is kept as it is, so setImage writes into the caller's list.
	 */
	private List<Drawable> images = new ArrayList<Drawable>();
	private Bitmap spot;
	private Bitmap currentSpot;
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new page is built on each call; convertView is not reused.
			ImageView page = new ImageView(getContext());
			page.setImageDrawable(images.get(position));
			page.setAdjustViewBounds(true);
			page.setBackgroundColor(color);
			// The 2 px padding shows the background colour around the image as a frame.
			page.setPadding(2, 2, 2, 2);
			page.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return page;
		}
	};

	public ImageGallery(Context context, int color) {
		super(context);
		this.color = color;
		setAdapter(adapter);
	}

	public void setSpotBitmaps(Bitmap spot, Bitmap currentSpot) {
		this.spot = spot;
		this.currentSpot = currentSpot;
	}

	public void setImages(List<Drawable> images) {
		this.images = images;
		adapter.notifyDataSetChanged();
	}

	public void setImage(Drawable image, int index) {
		images.set(index, image);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// No spots are drawn until setSpotBitmaps has given both bitmaps.
		if (spot == null || currentSpot == null) return;
		int step = spot.getWidth() * 2;
		// Spots sit two spot widths apart and the row is centred: a width of 320, 4 images and a
		// spot width of 8 give a step of 16 and an x of 128, so the spots fall at 128, 144, 160
		// and 176.
		int x = (getWidth() - images.size() * step) / 2;
		int y = getHeight() - getPaddingBottom() / 2 - spot.getHeight() / 2;
		for (int i = 0; i < images.size(); i++) {
			canvas.drawBitmap(i == getSelectedItemPosition() ? currentSpot : spot, x + i * step, y, null);
		}
	}
}
