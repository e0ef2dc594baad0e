/*
 * Builds one app-list row entirely in code: a 46dp icon centred in a frame on the left, and beside
 * it a column holding the title, a version-and-size line, and a one-line description that ends in
 * an ellipsis when cut. The setters only push text or a drawable into these children. The version
 * and size setters prepend Chinese labels, and the size is treated as kilobytes.
 */
package com.dorretec.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorretec.m.cache.AdUtils;

public class AppItemView extends LinearLayout {
	
	/**
	 * Public so callers such as RecommendAdapter and TagImageUpdateTask can set the icon drawable
	 * directly instead of going through setIcon.
	 */
	public ImageView icon;
	private TextView titleView;
	private TextView versionView;
	private TextView sizeView;
	private TextView descView;
	private Context context;

	public AppItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(HORIZONTAL);
		setPadding(AdUtils.dpToPx(context, 6), 
				   AdUtils.dpToPx(context, 6), 
				   AdUtils.dpToPx(context, 6), 
				   AdUtils.dpToPx(context, 6));

		FrameLayout iconLayout = new FrameLayout(context);
		
		icon = new ImageView(context);
		// The platform's default app icon stays until a real icon is set.
		icon.setImageResource(android.R.drawable.sym_def_app_icon);

		FrameLayout.LayoutParams mparams = new FrameLayout.LayoutParams(AdUtils.dpToPx(context, 46), AdUtils.dpToPx(context, 46));
		mparams.gravity = Gravity.CENTER;
		iconLayout.addView(icon, mparams);
		
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rootParams.gravity = Gravity.CENTER;

		addView(iconLayout, rootParams);
		
		LinearLayout layout = new LinearLayout(context);
		// A plain 10-pixel gap, not converted from dp like the row's outer padding.
		layout.setPadding(10, 0, 0, 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		titleView = new TextView(context);
		titleView.setTextColor(0xff1b80b9);
		titleView.setTextSize(16.0f);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(titleView, params);

		LinearLayout versionLayout = new LinearLayout(context);
		versionLayout.setOrientation(HORIZONTAL);

		versionView = new TextView(context);
		versionView.setTextColor(0xff888888);
		versionView.setTextSize(14.0f);
		// Capped at 100dp and kept to one line so a long version string cannot push the size text
		// out of the row.
		versionView.setMaxWidth(AdUtils.dpToPx(context, 100));
		versionView.setSingleLine(true);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
											   LinearLayout.LayoutParams.WRAP_CONTENT);
		versionLayout.addView(versionView, params);
		
		sizeView = new TextView(context);
		sizeView.setTextColor(0xff888888);
		sizeView.setTextSize(14.0f);

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
												 LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 10;
		
		versionLayout.addView(sizeView, params);
		layout.addView(versionLayout, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		descView = new TextView(this.context);
		descView.setTextColor(0xff888888);
		descView.setTextSize(14.0f);
		descView.setSingleLine();
		descView.setEllipsize(TruncateAt.END);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(descView, params);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text column take all the width left beside the icon.
		params.weight = 1.0f;
		addView(layout, params);
	}
	
	public void setIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setDescription(String description) {
		descView.setText(description);
	}
	
	public void setVersion(String version) {
		versionView.setText("版本：" + version);
	}
	
	public void setSize(int size) {
		sizeView.setText("大小：" + formatSize(size));
	}
	
	/**
	 * Values above 1024 become megabytes truncated to two decimals: 2560 gives 2560/1024 = 2.5,
	 * times 100 = 250, divided back to 2.5, so 2.5M. Values of 1024 and below stay in kilobytes
	 * rounded up, so 1024 gives 1024K.
	 */
	private String formatSize(float size) {
		if (size > 1024) {
			return ((int)(size / 1024 * 100)) / 100f + "M";
		}
		return (int) Math.ceil(size) + "K";
	}
}
