package com.dorretec.media;

import com.dorretec.m.cache.AppItem;
import com.dorretec.m.cache.AdUtils;

class DownloadRunnable implements Runnable {
    final MDActivity activity;
    final int mode;
    final int start;
    final String url;
    final int priority;
    final String title;
    final int kind;
    final String data;
    final AppItem adInfo;

    DownloadRunnable(MDActivity activity, int mode, int start, String url, int priority, String title, int kind, String data, AppItem info) {
        this.activity = activity;
        this.mode = mode;
        this.start = start;
        this.url = url;
        this.priority = priority;
        this.title = title;
        this.kind = kind;
        this.data = data;
        adInfo = info;
    }

    @Override
    public void run() {
        if (mode == 0 && activity.controller != null) {
            activity.controller.hideWindow(1);
        }
        int newMode = mode;
        if (mode == 0 && activity.type == 1) {
            newMode = 3;
        }
        if(activity.adInfo != null && activity.adInfo.layout == 1) {
            AdUtils.startDownload(activity, activity.handler, false, url, priority, title, kind, data, start, newMode, adInfo);
        } else {
            AdUtils.startDownload(activity, activity.handler, false, url, priority, title, kind, data, start, newMode, null);
        }
    }
}
