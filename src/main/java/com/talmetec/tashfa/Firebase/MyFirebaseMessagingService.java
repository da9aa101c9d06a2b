/*
 * Receives push messages and routes them by the numeric "alertType" in their data map. Chat start
 * and end messages become local "chat" broadcasts carrying a "status" extra. Panel and request
 * alerts become a system notification that opens LandingActivity. The parsed type and the optional
 * alert id are stored in static fields of S, so other code can read them after the message is
 * handled. The local broadcaster is obtained in onCreate, before any message can arrive.
 */
package com.talmetec.tashfa.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private LocalBroadcastManager broadcaster;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    @Override
    public void onCreate() {
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("ContentValues", "onMessageReceived: " + remoteMessage.getData());
        try {
            // A missing or non-numeric alertType makes parseInt throw, and the catch below absorbs
            // it. The message is then dropped and S.notificationId keeps its previous value.
            S.notificationId = Integer.parseInt(remoteMessage.getData().get("alertType"));
            // Without an alertId the previous S.notificationIntimationId is left in place, so it
            // may belong to an earlier message.
            if (remoteMessage.getData().get("alertId") != null) {
                S.notificationIntimationId = Integer.parseInt(remoteMessage.getData().get("alertId"));
            }
            if (S.notificationId == S.CHAT_STARTED) {
                Intent intent = new Intent("chat");
                intent.putExtra("status", S.CHAT_STARTED);
                broadcaster.sendBroadcast(intent);
            } else if (S.notificationId == S.CHAT_ENDED) {
                Intent intent = new Intent("chat");
                intent.putExtra("status", S.CHAT_ENDED);
                broadcaster.sendBroadcast(intent);

            } else if (S.notificationId == S.PANEL_NOTIFICATION) {
                sendNotification(remoteMessage);
            } else if (S.notificationId == S.REQUEST_NOTIFICATION) {
                sendNotification(remoteMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void sendNotification(RemoteMessage remoteMessage) {
        // On Android O and later this channel id is replaced by NOTIFICATION_CHANNEL_ID; older
        // versions use no channels.
        mBuilder = new NotificationCompat.Builder(this.getApplicationContext(), "notify_001");
        final Intent ii = new Intent(this.getApplicationContext(), LandingActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, ii, 0);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(remoteMessage.getData().get("alertMessage"));
        bigText.setBigContentTitle(remoteMessage.getData().get("alertTitle"));
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(R.drawable.main_logo);
        mBuilder.setContentTitle(remoteMessage.getData().get("alertTitle"));
        mBuilder.setContentText(remoteMessage.getData().get("alertMessage"));
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setStyle(bigText);
        mNotificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so the channel is created and attached to
        // the builder only there. Creating it again on later messages is allowed by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder.setAutoCancel(true);
        // Because the id is always 0, each new alert replaces the one still shown instead of
        // stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
