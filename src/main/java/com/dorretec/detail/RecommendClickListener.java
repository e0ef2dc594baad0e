/*
 * Refresh-button handler that starts a recommendation load only when none is flagged as running.
 */
package com.dorretec.detail;

import android.view.View;
import android.view.View.OnClickListener;

class RecommendClickListener implements OnClickListener {
	final RecommendView view;
	
	RecommendClickListener(RecommendView recommendView) {
		view = recommendView;
	}
	
	public void onClick(View v) {
		if (!view.loading) {
			view.loadRecommend();
		}
	}
}
