package com.dorretec.media;

class ShowAdRunnable implements Runnable {
    final MDActivity activity;

    ShowAdRunnable(MDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView.loadPage();
    }
}
