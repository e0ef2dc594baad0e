package com.dorretec.media;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.dorretec.m.cache.AdReporter;
import com.dorretec.m.cache.AdRequestCallback;
import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.m.cache.ItemStore;
import com.dorretec.m.cache.NetworkUtils;
import com.dorretec.m.download.AdQueue;
import com.dorretec.m.download.ItemView;
import com.dorretec.m.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MR extends BroadcastReceiver {
    Context context;
    private Handler handler = new ReceiverHandler(this);
    private static AdLoadListener listener = null;

    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String packageName = intent.getData().toString();
            packageName = packageName.substring("package:".length());
            Logger.log("onReceive:" + packageName);
            new Thread(new ReceiverTimerTask(this, packageName)).start();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            handler.sendEmptyMessageDelayed(0, 15000);
        } else if(action == null) {
            // Alarm broadcasts scheduled by MediaManager carry no action
            int type = intent.getIntExtra("type", 8);
            int mode = intent.getIntExtra("mode", 404);
            if(mode == 404) return;
            if(mode == 0) {
                AdManager.getInstance().initialize(context, type);
            } else if(mode == 1) {
                AdSessionManager.getInstance().start(context, type);
            }
        }
    }

    public void reportInstall(Context context, String packageName) {
        // Look the package up in each stored layout in turn
        int type = 0;
        AppItem adInfo = ItemStore.findByKey(context, packageName, type);
        if (adInfo == null) {
            type = 3;
            adInfo = ItemStore.findByKey(context, packageName, type);
        }
        if (adInfo == null) {
            type = 1;
            adInfo = ItemStore.findByKey(context, packageName, type);
        }
        if (adInfo == null) {
            type = 2;
            adInfo = ItemStore.findByKey(context, packageName, type);
        }
        if (adInfo != null) {
            ArrayList<Integer> adList = AdReporter.getList(context);
            if (adList != null && adList.size() > 0 && adList.contains(adInfo.id)) {
                AdReporter.report(context, adInfo.id, AdUtils.encodeKey(12, type), 12, type);
                ItemStore.remove(context, adInfo.id + "", type);
                AdUtils.showNotification(context, android.R.drawable.stat_sys_download, "正在下载...", adInfo.id, Notification.FLAG_AUTO_CANCEL, null, "", 0, true);
                if (listener != null) listener.onAdReady(adInfo);
            }
        }
    }

    public void resumeDownloads(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null) {
            String type = NetworkUtils.getNetworkType(context);
            AdQueue adQueue = AdQueue.getInstance();
            if (adQueue == null) adQueue = AdQueue.create(context);
            List<ItemView> views = adQueue.getItems();
            if (views != null) {
                if ("wifi".equalsIgnoreCase(type)) {
                    for (ItemView view : views) {
                        if (view.getFlag() != 0) {
                            int adId = AdUtils.toAdId(view.getKey());
                            if(adId == -1) continue;
                            AppItem adInfo = ItemStore.load(context, adId + "", 0);
                            if (adInfo == null) adInfo = ItemStore.load(context, adId + "", 3);
                            if (adInfo == null) adInfo = ItemStore.load(context, adId + "", 1);
                            if (adInfo == null) adInfo = ItemStore.load(context, adId + "", 2);
                            if (adInfo != null && AdReporter.isReady(context, adId)) {
                                view.setCallback(new AdRequestCallback(context, adInfo, handler));
                            }
                            view.load();
                        }
                    }
                } else {
                    for (ItemView view : views) {
                        if (view.getFlag() != 0 && !"wifi".equalsIgnoreCase(view.getNetwork())) {
                            int adId = AdUtils.toAdId(view.getKey());
                            if(adId == -1) continue;
                            AppItem adInfo = ItemStore.load(context, adId + "", 0);
                            if (adInfo == null) adInfo = ItemStore.load(context, adId + "", 3);
                            if (adInfo == null) adInfo = ItemStore.load(context, adId + "", 1);
                            if (adInfo == null) adInfo = ItemStore.load(context, adId + "", 2);
                            if (adInfo != null && AdReporter.isReady(context, adId)) {
                                view.setCallback(new AdRequestCallback(context, adInfo, handler));
                            }
                            view.load();
                        }
                    }
                }
            }
        }
    }

    public static void setListener(AdLoadListener adLoadListener) {
        listener = adLoadListener;
    }
}
