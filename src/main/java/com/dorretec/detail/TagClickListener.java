/*
 * Sends a click on the browser view's toolbar to its handler for the button's Integer tag (back,
 * forward, refresh or close); any other tag does nothing.
 */
package com.dorretec.detail;

import android.view.View;
import android.view.View.OnClickListener;

class TagClickListener implements OnClickListener {
	final WebBrowserView owner;

	TagClickListener(WebBrowserView browserView) {
		owner = browserView;
	}

	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case WebBrowserView.backTag:
			owner.onBackClick(v);
			break;
		case WebBrowserView.forwardTag:
			owner.onForwardClick(v);
			break;
		case WebBrowserView.refreshTag:
			owner.onRefreshClick(v);
			break;
		case WebBrowserView.closeTag:
			owner.onCloseClick(v);
			break;
		}
	}
}
