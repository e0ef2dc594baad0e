/*
 * Keeps one watcher per process, tied to the application, that tells the latest listener to remove
 * its bubble once the host app has had no resumed activity for a second. Each pause schedules run
 * a second later and each resume cancels it. Moving from one activity to the next, where the new
 * one resumes right after the old one pauses, therefore removes nothing.
 */
package com.dorretec.m.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the host app's activities: when one pauses and none resumes within a second, the app
 * has left the foreground and the listener's bubble is removed.
 */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks, Runnable {
	private static ActivityWatcher instance = null;
	private final Application application;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdClickListener listener;
	private boolean started;

	private ActivityWatcher(Application application) {
		this.application = application;
	}

	public static synchronized ActivityWatcher getInstance(Context context, AdClickListener listener) {
		if (instance == null) instance = new ActivityWatcher((Application) context.getApplicationContext());
		// Each call replaces the listener, so only the last caller's listener is told.
		instance.listener = listener;
		return instance;
	}

	public void start() {
		// Registers the callbacks once, however often start is called.
		if (!started) application.registerActivityLifecycleCallbacks(this);
		started = true;
	}

	@Override
	public void run() {
		listener.remove();
	}

	public void onActivityPaused(Activity activity) {
		handler.postDelayed(this, 1000);
	}

	public void onActivityResumed(Activity activity) {
		handler.removeCallbacks(this);
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
	}
}
