package com.dorretec.media;

class ReloadRunnable implements Runnable {
    final AdManager manager;

    ReloadRunnable(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        manager.reload(manager.context, manager.type);
    }
}
