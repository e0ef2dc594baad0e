/*
 * Click handler for the detail view's list. While the screenshot gallery is visible, a click hides
 * it and shows the content layout again. Otherwise the click does nothing.
 */
package com.dorretec.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ListItemClickListener implements OnItemClickListener {
	final AppDetailView owner;
	
	ListItemClickListener(AppDetailView detailView) {
		owner = detailView;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.screenshotGallery.getVisibility() == View.VISIBLE) {
			owner.screenshotGallery.setVisibility(View.GONE);
			owner.contentLayout.setVisibility(View.VISIBLE);
		}
	}
}
