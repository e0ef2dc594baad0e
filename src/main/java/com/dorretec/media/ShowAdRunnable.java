package com.dorretec.media;

class ShowAdRunnable implements Runnable {
    final MDActivity activity;

    ShowAdRunnable(MDActivity mDActivity) {
        activity = mDActivity;
    }

    @Override
    public void run() {
        activity.adView.loadPage();
    }
}
