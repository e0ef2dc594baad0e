package com.dorretec.media;

import com.dorretec.m.cache.AppItem;
import com.dorretec.m.cache.AdUtils;

class DownloadRunnable implements Runnable {
    final MDActivity activity;
    final int mode;
    final int subType;
    final String url;
    final int kind;
    final String title;
    final int count;
    final String label;
    final AppItem adInfo;

    DownloadRunnable(MDActivity mDActivity, int mode, int subType, String url, int kind, String title, int count, String label, AppItem info) {
        activity = mDActivity;
        this.mode = mode;
        this.subType = subType;
        this.url = url;
        this.kind = kind;
        this.title = title;
        this.count = count;
        this.label = label;
        adInfo = info;
    }

    @Override
    public void run() {
        if (mode == 0 && activity.controller != null) {
            activity.controller.hideWindow(1);
        }
        int variant = subType;
        int newMode = mode;
        if (mode == 0 && activity.type == 1) {
            newMode = 3;
        }
        if(activity.adInfo != null && activity.adInfo.layout == 1) {
            AdUtils.startDownload(activity, activity.handler, false, url, kind, title, count, label, variant, newMode, adInfo);
        } else {
            AdUtils.startDownload(activity, activity.handler, false, url, kind, title, count, label, variant, newMode, null);
        }
    }
}
