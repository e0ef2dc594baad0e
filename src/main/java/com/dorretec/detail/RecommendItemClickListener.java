package com.dorretec.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorretec.m.cache.AppItem;

class RecommendItemClickListener implements OnItemClickListener {
	final RecommendView view;
	
	RecommendItemClickListener(RecommendView recommendView) {
		view = recommendView;
	}
	
	public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
		view.owner.onItemSelected((AppItem)view.items.get(position));
	}
}
