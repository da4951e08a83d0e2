/*
 * Started service that, on SDK levels at or above DesktopActivity.notificationServiceMinSdk,
 * creates a notification channel and moves itself to the foreground with an ongoing notification
 * as soon as it is created. VideoPrefs stops it when its screen opens and starts it again when a
 * choice is confirmed. It cannot be bound, and on lower SDK levels it runs as a plain started
 * service.
 */
package com.cybera.myphoto;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotificationService extends Service {

    private final String logTag = this.getClass().getSimpleName();

    public NotificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(logTag, "Inside onCreate() API");

        if(Build.VERSION.SDK_INT >= DesktopActivity.notificationServiceMinSdk) {
            // The package name serves as the channel id, and the same string links the
            // notification below to this channel.
            String notifChannelId = getOpPackageName();
            NotificationChannel chan = new NotificationChannel(notifChannelId, "Recording mode",
                    NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            // This must stay under the same SDK check that VideoPrefs uses for
            // startForegroundService, because a service started that way has to call
            // startForeground promptly; the id 2 must stay nonzero.
            startForeground(2, new NotificationCompat.Builder(this, notifChannelId)
                            .setOngoing(true).setSmallIcon(R.drawable.connected_37)
                            .setContentTitle(getString(R.string.notificationServiceMessage)).setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(Notification.CATEGORY_SERVICE).setAutoCancel(true).build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "inside onDestroy() API");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "inside onStartCommand() API");
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }
}
