package com.dorretec.m.view;

import android.content.Context;
import android.widget.GridView;

/** A GridView inside a ScrollView: it takes the height of all its rows and leaves scrolling to its parent. */
public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
