package com.dorretec.media;

import com.dorretec.m.cache.AppItem;

public interface AdLoadListener {
    void onAdReady(AppItem info);
}
