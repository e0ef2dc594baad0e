package com.dorretec;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dorretec.media.MDActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.AdServer;

import static org.robolectric.Shadows.shadowOf;

/** The phone around the SDK under Robolectric: the stand-in ad server, alarms, threads and the main looper. */
public class Phone {
    /** What the stand-in ad server printed. */
    public static final ByteArrayOutputStream server = new ByteArrayOutputStream();
    private static AdServer adServer;

    /** A fresh start: the stand-in ad server runs (this one, unless one already does), storage is mounted and the SDK's singletons are gone. */
    public static void boot() throws Exception {
        try {
            if (adServer == null) adServer = new AdServer(8765, Paths.get("stubs"), new PrintStream(server, true, StandardCharsets.UTF_8));
        } catch (BindException e) {
            System.out.println("The stand-in ad server already runs on 8765: this run uses it.");
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String singleton : new String[] {"com.dorretec.media.AdManager.instance", "com.dorretec.media.AdSessionManager.instance",
                "com.dorretec.media.MediaManager.mainChildActivity", "com.dorretec.m.cache.ActivityWatcher.instance",
                "com.dorretec.m.cache.AdNetworkMonitor.monitor", "com.dorretec.m.cache.ApiClient.instance",
                "com.dorretec.m.download.AdQueue.instance", "com.dorretec.media.MR.listener"}) {
            int dot = singleton.lastIndexOf('.');
            Field field = Class.forName(singleton.substring(0, dot)).getDeclaredField(singleton.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void stopServer() {
        adServer.stop();
        adServer = null;
    }

    /** Lets the phone run, 100 ms of its time a step with due alarms fired, until done holds; fails after 10 s. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("the phone never got there");
            ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.triggerAtTime <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits with the main thread standing still until the stand-in ad server printed text times times, then half a second more. */
    public static void awaitServer(String text, int times) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (serverOutput().split(java.util.regex.Pattern.quote(text), -1).length <= times) {
            if (System.nanoTime() > end) throw new AssertionError("the server was never asked " + text);
            Thread.sleep(10);
        }
        Thread.sleep(500);
    }

    public static String serverOutput() {
        return server.toString(StandardCharsets.UTF_8);
    }

    /** The stand-in's ad text of the app id. */
    public static String ad(int id) throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/ads.jsonl"))) {
            if (line.startsWith("{\"id\": " + id + ",")) return line;
        }
        throw new AssertionError("no app " + id);
    }

    /** MDActivity as launched on that ad, with its page loaded. */
    public static MDActivity open(int type, String adString) throws Exception {
        MDActivity.launch(RuntimeEnvironment.getApplication(), type, adString);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MDActivity page = Robolectric.buildActivity(MDActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return page;
    }

    /** The first view under root that is a clazz, or that shows text where text is given. */
    public static <T extends View> T find(View root, Class<T> clazz, String text) {
        if (clazz.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return clazz.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), clazz, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The windows over other apps that are attached and shown: the bubbles. */
    public static List<View> bubbles() {
        List<View> bubbles = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_PHONE && view.isAttachedToWindow()
                    && view.getVisibility() == View.VISIBLE) bubbles.add(view);
        }
        return bubbles;
    }
}
