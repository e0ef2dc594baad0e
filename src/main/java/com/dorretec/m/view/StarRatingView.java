/*
 * A horizontally scrolling row of screenshot thumbnails, built anew by setImages, whose taps pass
 * the tapped thumbnail's index to a ViewCallback.
 */
package com.dorretec.m.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorretec.m.cache.AdUtils;

import java.util.List;

/** The row of screenshot thumbnails; a tap on one asks the callback to show that screenshot. */
public class StarRatingView extends HorizontalScrollView implements View.OnClickListener {
	private final LinearLayout row;
	private ViewCallback callback;

	public StarRatingView(Context context) {
		super(context);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setCallback(ViewCallback callback) {
		this.callback = callback;
	}

	public void setImages(List<Drawable> images) {
		clear();
		for (int i = 0; i < images.size(); i++) {
			ImageView thumb = new ImageView(getContext());
			thumb.setImageDrawable(images.get(i));
			thumb.setAdjustViewBounds(true);
			thumb.setPadding(AdUtils.dpToPx(getContext(), 5), AdUtils.dpToPx(getContext(), 5), 0, 0);
			// The index stored as the tag is what onClick hands to the callback.
			thumb.setTag(i);
			thumb.setOnClickListener(this);
			// Each thumbnail is 160 dp high; adjustViewBounds lets its width follow the image's
			// aspect.
			row.addView(thumb, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, AdUtils.dpToPx(getContext(), 160)));
		}
	}

	/**
	 * index must name a thumbnail already added by the last setImages, or getChildAt returns null.
	 */
	public void setImage(Drawable image, int index) {
		((ImageView) row.getChildAt(index)).setImageDrawable(image);
	}

	public void clear() {
		row.removeAllViews();
	}

	public void onClick(View view) {
		// Taps made before a callback is set are ignored.
		if (callback != null) callback.showScreenshot((Integer) view.getTag());
	}
}
