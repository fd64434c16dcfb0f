/*
 * Posts status-bar notifications, one for hidden playback and one for an incoming call. Both
 * builders fill a Notification with the app icon and name, a text from string resources and a tap
 * action that opens MainActivity, then post it under one shared id, so each replaces whichever was
 * shown before. The notification manager is looked up once in the constructor and reused by both.
 */
package com.norledor.musicboxforsleep.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norledor.musicboxforsleep.MainActivity;
import com.norledor.musicboxforsleep.R;

public final class SleepNotifier{
    private Context context;
    private NotificationManager notificationManager = null;
    
    public SleepNotifier(Context context){
        this.context = context;
        this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    public final void showHideNotification(){
        int icon = R.drawable.android_32;
        CharSequence tickerText = "hello";
        long when = System.currentTimeMillis();
        // The ticker and time given to the constructor are overwritten just below, so the ticker
        // shown is the app name.
        Notification notification = new Notification(icon, tickerText, when);
        notification.icon = R.drawable.android_32;
        notification.tickerText = this.context.getResources().getString(R.string.app_name);
        notification.when = System.currentTimeMillis();
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        CharSequence contentTitle = this.context.getResources().getString(R.string.app_name);
        CharSequence contentText = this.context.getResources().getString(R.string.notification_tickertext_hide);
        Intent notificationIntent = new Intent(this.context, MainActivity.class);
        // With request code 0 and no flags, repeated calls get the matching existing PendingIntent
        // rather than a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(this.context, contentTitle, contentText, contentIntent);
        
        // Same id as in showIncomingNotification, so posting either kind replaces the other.
        this.notificationManager.notify(4097, notification);
    }
    
    /**
     * Same build as showHideNotification except for the text, which reports the call;
     * CallStateListener calls it when a call goes off-hook.
     */
    public final void showIncomingNotification(){
        int icon = R.drawable.android_32;
        CharSequence tickerText = "hello";
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        notification.icon = R.drawable.android_32;
        notification.tickerText = this.context.getResources().getString(R.string.app_name);
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        CharSequence contentTitle = this.context.getResources().getString(R.string.app_name);
        CharSequence contentText = this.context.getResources().getString(R.string.notification_tickertext_incoming);
        Intent notificationIntent = new Intent(this.context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(this.context, contentTitle, contentText, contentIntent);
        
        this.notificationManager.notify(4097, notification);      
    }
    
}
