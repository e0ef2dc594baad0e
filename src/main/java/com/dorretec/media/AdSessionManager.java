package com.dorretec.media;

import android.content.Context;
import android.os.Handler;

import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.detail.FloatingBubble;

public class AdSessionManager {
	private static AdSessionManager instance = null;
	private FloatingBubble session = null;

	public static AdSessionManager getInstance() {
		if(instance == null)
			instance = new AdSessionManager();
		return instance;
	}

	public static AdSessionManager peekInstance() {
		return instance;
	}

	public FloatingBubble getSession() {
		return session;
	}

	public void start(Context context, int type) {
		AppItem adInfo = AdUtils.loadFirstAd(context);
		if(adInfo != null)
			session = new FloatingBubble(context, adInfo, new Handler(), type, null, 0, 0, 0xFF, true, null);
	}

	public void resume() {
		if(session != null)
			session.hideBubble();
	}

	public void pause() {
		if(session != null)
			session.showBubble();
	}
}
