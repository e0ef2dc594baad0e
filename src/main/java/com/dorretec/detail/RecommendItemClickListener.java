/*
 * Grid click handler that passes the item at the clicked position in the view's item list to its
 * ItemSelectListener.
 */
package com.dorretec.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class RecommendItemClickListener implements OnItemClickListener {
	final RecommendView view;
	
	RecommendItemClickListener(RecommendView recommendView) {
		view = recommendView;
	}
	
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		view.listener.onItemSelected(view.items.get(position));
	}
}
