/*
 * Keeps the bubble's app list and loads it a page at a time on a new thread. The page index is
 * offset divided by four. The loading flag stops overlapping requests, and a scroll that stops
 * with the last item in view asks for the next page.
 */
package com.dorretec.detail;

import android.content.Context;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;

import com.dorretec.m.cache.AppItem;

import java.util.ArrayList;

/** The bubble's list of apps, loaded a page at a time: the next one when the list is scrolled to its end. */
class ListLoader implements OnScrollListener {
	final FloatingBubble bubble;
	final Context context;
	final Handler handler;
	final int appId;
	final ArrayList<AppItem> items = new ArrayList<AppItem>();
	final RecommendAdapter adapter;
	boolean loading = false;
	int offset = 0;
	String pageToken;

	ListLoader(FloatingBubble floatingBubble, Context context, Handler handler, int appId, GridView gridView) {
		bubble = floatingBubble;
		this.context = context;
		this.handler = handler;
		this.appId = appId;
		adapter = new RecommendAdapter(context, items, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
	}

	void load() {
		if (loading) return;
		loading = true;
		// Integer division: offsets 8 to 11 all ask for page 2.
		new Thread(new PageLoadTask(this, offset / 4)).start();
	}

	void onLoadFailed() {
		// Posted so that LoadFailedTask runs on the handler's thread, not on the loading thread.
		handler.post(new LoadFailedTask(this));
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With an empty list both sides are -1, so a scroll that stops then also starts a load.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == items.size() - 1) {
			load();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
