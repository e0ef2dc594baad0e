/*
 * Switches a recommend view between loading and shown: true shows its progress bar and hides the
 * grid, false does the reverse.
 */
package com.dorretec.detail;

import android.view.View;

class LoadingTask implements Runnable {
	final RecommendView view;
	final boolean loading;

	LoadingTask(RecommendView recommendView, boolean load) {
		view = recommendView;
		loading = load;
	}

	@Override
	public void run() {
		view.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		view.gridView.setVisibility(loading ? View.GONE : View.VISIBLE);
	}
}
