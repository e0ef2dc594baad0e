package com.dorretec.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorretec.m.cache.AdReporter;
import com.dorretec.m.cache.AdStateController;
import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.detail.AdViewFactory;
import com.dorretec.detail.BrowserActions;
import com.dorretec.m.inter.JavaInterCallback;
import com.dorretec.m.util.StringCrypto;

public class MDActivity extends Activity implements JavaInterCallback {
	public static final String TAG = StringCrypto.decrypt("sT{MSe");
	BrowserActions adView = null;
	int type = 0;
	AppItem adInfo;
	AdStateController controller;
	Handler handler;
	public static void launch(Context ctx, int type, final String adString) {
		ctx.startActivity(createIntent(ctx, type, adString));
	}

	public static Intent createIntent(Context ctx, int type, final String adString) {
		Intent it = new Intent();
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("type", type);
		it.putExtra("adString", adString);
		it.setClass(ctx, MediaManager.getMainChildActivity(ctx));
		return it;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String adString = intent.getStringExtra("adString");
		type = intent.getIntExtra("type", 0);
		adInfo = new AppItem();
		adInfo.setAdString(adString);
		adInfo.prepare();

		handler = new Handler();
		if(type == 0) {
			if(AdManager.peekInstance() != null) {
				controller = AdManager.peekInstance().getSession();
			}
		} else if(type == 1) {
			if(AdSessionManager.peekInstance() != null) {
				controller = AdSessionManager.peekInstance().getSession();
				AdSessionManager.peekInstance().resume();
			}
		}
		buildLayout();
	}

	private void buildLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		adView = AdViewFactory.create(this, this, adInfo);
		layout.addView((View) adView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		handler.postDelayed(new ShowAdRunnable(this), 200);
		this.setContentView(layout);
	}

	@Override
	public void exit() {
		handler.post(new FinishRunnable(this));
	}

	@Override
	public void share(String content, String link) {
		AdUtils.share(this, content, link);
	}

	@Override
	public void download(String url, int priority, String name, int kind, String data, int start, int mode) {
		AppItem info = adView.getCurrentApp();
		handler.post(new DownloadRunnable(this, mode, start, url, priority, name, kind, data, info));
	}

	@Override
	public void updateClickState(int id, int type, int code) {
		AdReporter.report(this, type, code, -32, id);
	}

	public void onBackPressed() {
		if(adView == null || !adView.canGoBack())
			exit();
	}

	@Override
	public void finish() {
		if(adView != null)
			adView.onRefresh();
		super.finish();
	}
}
