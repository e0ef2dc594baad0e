/*
 * Holds gradient drawables for a button's normal, pressed and disabled looks, all built once in
 * the constructor. The normal and pressed gradients use the same blue colours, and only the
 * pressed one gets 4dp rounded corners. The disabled one is a flat grey.
 */
package com.dorretec.detail;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.dorretec.m.cache.AdUtils;

class ButtonBackgrounds {
	final AppDetailView owner;
	GradientDrawable normalBackground;
	GradientDrawable pressedBackground;
	GradientDrawable disabledBackground;
	
	public ButtonBackgrounds(AppDetailView myView, int category) {
		owner = myView;
		
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, 
											new int[] {0xff06a1e4, 0xff0490dd, 0xff0480d8});
		
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, 
				new int[] {0xff06a1e4, 0xff0490dd, 0xff0480d8});
		pressedBackground.setCornerRadius(AdUtils.dpToPx(myView.context, 4));
		
		disabledBackground = new GradientDrawable(Orientation.BOTTOM_TOP, 
				new int[] {0xffd9d9d5, 0xffd9d9d5, 0xffd9d9d5});
	}
}
