package com.dorretec.media;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.ChannelConfig;

public class MediaManager {
    public static final int LEFT_TOP = 0;
    public static final int LEFT_CENTER = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int CENTER_TOP = 3;
    public static final int CENTER_CENTER = 4;
    public static final int CENTER_BOTTOM = 5;
    public static final int RIGHT_TOP = 6;
    public static final int RIGHT_CENTER = 7;
    public static final int RIGHT_BOTTOM = 8;
    public static final int RANDOM = 9;
    private static Class mainChildActivity = null;

    public static void startAd(Context context, int position, final String key, final String channelName) {
        if(AdUtils.isConfigInvalid()) {
            Toast.makeText(context, "混淆配置不正确, 请查看文档混淆事项", Toast.LENGTH_LONG).show();
            Log.d("media__log", "混淆配置不正确, 请查看文档混淆事项");
            return;
        }
        Class clazz = AdUtils.getReceiverClass(context, MR.class);
        boolean success = AdUtils.isReceiverRegistered(context, clazz.getName());
        if(success) {
            Log.d("media__log", "receiver registered success");
            mainChildActivity = AdUtils.getActivityClass(context, MDActivity.class);
            if(mainChildActivity == null) {
                Log.d("media__log", "activity registered error");
                return;
            }
            int pos = position ==RANDOM ? (int)(Math.random() * 9) : position;
            ChannelConfig.saveChannel(context, key, channelName);
            setAlarmRequest(context, pos, clazz, 0);
        } else {
            Log.d("media__log", "receiver registered error");
        }
    }

    // Schedules a broadcast to the receiver one second from now
    static void setAlarmRequest(Context ctx, int type, Class clazz, int mode){
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, clazz);
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        PendingIntent pendIntent = PendingIntent.getBroadcast(ctx, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendIntent);
    }

    public static void setAttributes(float x, float y, int alpha){
        AdManager.getInstance().setStyle(x, y, alpha);
    }

    public static void showExitDialog(Activity activity, int position, final String key, final String channelName) {
        ChannelConfig.saveChannel(activity, key, channelName);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ExitConfirmListener(activity, position));
        builder.setNegativeButton("取消", new CancelClickListener());
        builder.create().show();
    }

    protected static Class getMainChildActivity(Context context) {
        if (mainChildActivity == null) {
            mainChildActivity = AdUtils.getActivityClass(context, MDActivity.class);
        }
        return mainChildActivity;
    }
}
