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
		case 1:
			owner.onBackClick(v);
			break;
		case 2:
			owner.onForwardClick(v);
			break;
		case 3:
			owner.onRefreshClick(v);
			break;
		case 4:
			owner.onCloseClick(v);
			break;
		}
	}
}
