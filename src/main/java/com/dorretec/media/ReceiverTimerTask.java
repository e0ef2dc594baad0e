package com.dorretec.media;

import java.util.TimerTask;

class ReceiverTimerTask extends TimerTask {
    final MR receiver;
    final String pkg;

    ReceiverTimerTask(MR mr, String packageName) {
        receiver = mr;
        pkg = packageName;
    }

    @Override
    public void run() {
        receiver.reportInstall(receiver.context, pkg);
    }
}
