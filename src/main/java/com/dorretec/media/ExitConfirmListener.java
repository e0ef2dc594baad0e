package com.dorretec.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.dorretec.m.cache.AdUtils;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final int type;

    ExitConfirmListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        Class clazz = AdUtils.getReceiverClass(activity, MR.class);
        boolean success = AdUtils.isReceiverRegistered(activity, clazz.getName());
        if(success) {
            Log.d("media__log", "receiver registered success");
            Class mainChildActivity = AdUtils.getActivityClass(activity, MDActivity.class);
            if(mainChildActivity == null) {
                Log.d("media__log", "activity registered error");
                return;
            }

            int pos = type ==MediaManager.RANDOM ? (int)(Math.random() * 9) : type;
            MediaManager.setAlarmRequest(activity, pos, clazz, 1);
        } else {
            Log.d("media__log", "receiver registered error");
        }
    }
}
