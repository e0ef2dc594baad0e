package com.dorretec.media;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorretec.m.cache.ActivityWatcher;
import com.dorretec.m.cache.AdClickListener;
import com.dorretec.m.cache.AdNetworkMonitor;
import com.dorretec.m.cache.AppItem;
import com.dorretec.m.cache.CountdownTimer;
import com.dorretec.m.cache.ItemCallback;
import com.dorretec.detail.FloatingBubble;
import com.dorretec.detail.ItemSelectListener;

public class AdManager implements ItemSelectListener, ItemCallback, AdClickListener {
	private static AdManager instance = null;
	private boolean registered, destroyed;
	int type;
	private FloatingBubble adSession = null;
	private Handler handler = null;
	private CountdownTimer refresher = null;
	private float posX = 0.0f, posY = 0.0f;
	private int alpha = 255;
	private AppItem adInfo = null;
	private boolean pending = false;
	Context context;

	public static AdManager getInstance() {
		if(instance == null || instance.destroyed)
			instance = new AdManager();
		return instance;
	}

	public static AdManager peekInstance() {
		return instance;
	}

	public FloatingBubble getSession() {
		return adSession;
	}

	public synchronized void initialize(Context context, int type) {
		this.type = type;
		if (!registered) {
			ActivityWatcher.getInstance(context, this).start();
			this.context = context;
			AdNetworkMonitor monitor = AdNetworkMonitor.getMonitor(context);
			monitor.register(context, this);
			monitor.setEnabled(true);
			registered = true;
		}
	}

	public synchronized void setStyle(float posX, float posY, int alpha) {
		this.alpha = Math.min(0xFF, Math.max(alpha, 0x7F));
		if(posX > 0) this.posX = posX;
		if(posY > 0) this.posY = posY;
		if(adSession != null)
			adSession.updatePosition(this.posX, this.posY, this.alpha);
	}

	@Override
	public synchronized void loadAd(Context context, AppItem adInfo, int kind) {
		if(destroyed) return;
		handler = new Handler();
		if (kind == 4 || adInfo == null) {
			if(adInfo != null && adInfo.status == 2) {
				Log.d("media__log", "no ads");
			} else onStatus(context, 20000, 1);
			return;
		}
		// Replace the current session, keeping its position
		if (adSession != null) {
			posX = adSession.getPosX();
			posY = adSession.getPosY();
			adSession.hideWindow(1);
			adSession = null;
		}
		adSession = new FloatingBubble(context, adInfo, handler, type, this, posX, posY, alpha, false, this);
		adSession.hideBubble();
	}

	public synchronized void reload(Context context, int type) {
		if(destroyed) return;
		registered = false;
		this.type = type;
		if (!registered) {
			AdNetworkMonitor monitor = AdNetworkMonitor.getMonitor(context);
			monitor.register(context, this);
			monitor.setEnabled(false);
			registered = true;
		}
	}

	public void onStatus(Context ctx, int status, int kind) {
	}

	@Override
	public synchronized void remove() {
		Log.d("media__log", "remove");
		destroyed = true;
		if (adSession != null)
			adSession.removeFromWindow();
		adSession = null;
		if (refresher != null) {
			refresher.cancel();
			refresher = null;
		}
	}

	@Override
	public void onItemSelected(AppItem item) {
		if (item.flag == 1 && !destroyed && handler != null) {
			handler.post(new ReloadRunnable(this));
		}
	}

	@Override
	public void updateStatus(int ad, Context context) {

	}
}
