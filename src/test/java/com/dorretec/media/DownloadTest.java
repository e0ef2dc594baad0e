/*
 * Robolectric tests that drive the ad download flow end to end. Each test opens an ad page or
 * starts a download directly, then runs main-looper tasks until the download notification appears.
 * They wait until the APK exists under external storage and the notification turns auto-cancel,
 * then hand package-added broadcasts to MR directly and wait for the install listener and a
 * matching report line in Phone's server output. The connectivity test fakes the active network
 * through the ConnectivityManager shadow and checks that a download does not complete on mobile
 * data but does complete once Wi-Fi is broadcast.
 */
package com.dorretec.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.dorretec.Phone;
import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    Context app;

    @Before
    public void boot() throws Exception {
        Phone.boot();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns null until a notification with this id is posted, which the polling loop in the
     * first test relies on; the tests use the ad id as the notification id.
     */
    Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * For example, apk(101, "com.example.notes.plus") is <external
     * storage>/dorretec/101/com.example.notes.plus.apk.
     */
    File apk(int id, String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "dorretec/" + id + "/" + packageName + ".apk");
    }

    @Test
    public void freeDownloadFetchesTheApkWithBothNotificationsAndItsInstallIsReported() throws Exception {
        MDActivity page = Phone.open(0, Phone.ad(101));
        Phone.find(page.getWindow().getDecorView(), Button.class, "免费下载").performClick();
        while (notification(101) == null) shadowOf(Looper.getMainLooper()).runOneTask();
        // While the download runs, the notification must be ongoing so the user cannot swipe it
        // away.
        assertTrue((notification(101).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        File apk = apk(101, "com.example.notes.plus");
        // Auto-cancel replacing ongoing marks the finished state; both conditions are needed
        // because the file can exist before the notification is updated.
        Phone.runUntil(() -> apk.exists() && (notification(101).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping the finished notification must open an intent whose data is the downloaded APK's
        // path.
        Intent installer = shadowOf(notification(101).contentIntent).getSavedIntent();
        assertEquals(apk.getPath(), installer.getData().getPath());
        // Reopening the same ad must now offer the install button in place of the download button.
        assertNotNull(Phone.find(Phone.open(0, Phone.ad(101)).getWindow().getDecorView(), Button.class, "点击安装"));

        // A CopyOnWriteArrayList lets the test read the list while the listener adds to it from
        // whichever thread calls it.
        List<AppItem> installed = new CopyOnWriteArrayList<>();
        MR.setListener(installed::add);
        // Robolectric hands manifest receivers no broadcast with data: deliver as the system does
        new MR().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.unknown")));
        // The unknown package goes first; the size checks below expect exactly one item, so a
        // package with no matching download must not reach the listener.
        new MR().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes.plus")));
        Phone.runUntil(() -> installed.size() == 1 && Phone.serverOutput().contains("values=101,120,12,0"));
        assertEquals(101, installed.get(0).id);
        assertEquals("正在下载...", notification(101).extras.getString(Notification.EXTRA_TITLE));
        // Leaves time for a late duplicate callback, so the size check below would catch a second
        // report of the same install.
        Thread.sleep(200);
        assertEquals(1, installed.size());
    }

    @Test
    public void anAppDownloadedFromTheExitBubblesPageIsFoundAmongTheExitAdsOnInstall() throws Exception {
        // Same flow as above, but the page is opened with 1 as its first argument.
        MDActivity page = Phone.open(1, Phone.ad(106));
        Phone.find(page.getWindow().getDecorView(), Button.class, "免费下载").performClick();
        Phone.runUntil(() -> apk(106, "com.example.music.box").exists());
        List<AppItem> installed = new CopyOnWriteArrayList<>();
        MR.setListener(installed::add);
        new MR().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.music.box")));
        // The install must still be matched to ad 106 and reported with values=106,123,12,3.
        Phone.runUntil(() -> installed.size() == 1 && Phone.serverOutput().contains("values=106,123,12,3"));
    }

    /**
     * Makes a connected network of the given type the active one in the shadow, then broadcasts
     * CONNECTIVITY_ACTION so registered receivers see the change.
     */
    void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void aConnectivityChangeResumesPendingDownloadsThoseWaitingForWifiOnlyOnWifi() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE);
        AppItem ad = new AppItem();
        ad.setAdString(Phone.ad(104));
        ad.prepare();
        // Starts the download directly through AdUtils with the prepared ad's URL, name and ad
        // string, without opening a page.
        AdUtils.startDownload(app, new Handler(), true, ad.downloadUrl, 0, ad.name, 0, ad.adString, 0, 0, null);
        Phone.boot();
        // Gives the download 16000 ms of uptime on mobile data; the APK must still be absent
        // afterwards.
        long later = SystemClock.uptimeMillis() + 16000;
        Phone.runUntil(() -> SystemClock.uptimeMillis() > later);
        File apk = apk(104, "com.example.quick.scan");
        assertFalse(apk.exists());

        // Switching the active network to Wi-Fi must resume the pending download and send its
        // report.
        connect(ConnectivityManager.TYPE_WIFI);
        Phone.runUntil(() -> apk.exists() && (notification(104).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(Phone.serverOutput().contains("values=104,112,11,2"));
    }
}
