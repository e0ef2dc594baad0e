/*
 * An example host app under Robolectric: its activity starts the SDK's bubble on create and routes
 * back presses to the SDK's exit dialog. The test boots the phone, starts the activity and waits
 * for the bubble window. It then prints the bubble's place, alpha and apps, followed by the
 * server's log.
 */
package com.dorretec.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.dorretec.Phone;
import com.dorretec.m.cache.AppItem;
import com.dorretec.media.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host app's part and no more: its activity starts the SDK and asks before it exits. Run with
 * the README's start command, against the stand-in ad server; it prints what the SDK shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    public static final String KEY = "demo-key", CHANNEL = "demo-channel";

    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MediaManager.startAd(this, MediaManager.RIGHT_CENTER, KEY, CHANNEL);
        }

        @Override
        public void onBackPressed() {
            // super.onBackPressed is not called, so back alone does not finish the activity.
            MediaManager.showExitDialog(this, MediaManager.LEFT_BOTTOM, KEY, CHANNEL);
        }
    }

    @Test
    public void run() throws Exception {
        Phone.boot();
        Robolectric.buildActivity(HostActivity.class).setup();
        // runUntil keeps firing alarms and running the main looper so that the SDK can fetch its
        // list and add the window.
        Phone.runUntil(() -> !Phone.bubbles().isEmpty());
        View bubble = Phone.bubbles().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        System.out.println("The bubble is at x=" + params.x + " y=" + params.y + " px, alpha " + params.alpha + ". Its apps:");
        // Child 1 of the bubble is its grid of apps, and each item is an AppItem.
        GridView list = (GridView) ((ViewGroup) bubble).getChildAt(1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppItem app = (AppItem) list.getAdapter().getItem(i);
            System.out.println("  " + app.id + " " + app.name + " (" + app.title + ", " + app.version + ")");
        }
        System.out.print("The ad server was asked:\n" + Phone.serverOutput());
    }
}
