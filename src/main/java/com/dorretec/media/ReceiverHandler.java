package com.dorretec.media;

import android.os.Handler;
import android.os.Message;

class ReceiverHandler extends Handler {
    final MR receiver;

    ReceiverHandler(MR mr) {
        receiver = mr;
    }

    public void handleMessage(Message message) {
        receiver.resumeDownloads(receiver.context);
    }
}
