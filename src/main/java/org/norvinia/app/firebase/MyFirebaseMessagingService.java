/*
 * Turns incoming Firebase data messages into a system notification that opens the splash screen
 * when tapped. onMessageReceived reads the "title" and "body" entries from the data payload and
 * hands them, with a fixed notification id, to showNotification, which builds and posts the
 * notification. On Android O and later it first registers a high-importance channel and uses the
 * platform builder. On older versions it uses the support-library compat builder. Failures in
 * either step are printed and the message is dropped.
 */
package org.norvinia.app.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.norvinia.app.R;
import org.norvinia.app.activity.splash.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Messages whose data map is empty, such as notification-only messages, produce nothing
        // here.
        if (message.getData().size() > 0) {
            Map<String, String> data = message.getData();
            JSONObject object = new JSONObject(data);
            try {
                // getString throws JSONException for a missing key, so a payload lacking either
                // body or title shows no notification.
                String text = object.getString("body");
                String title = object.getString("title");
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                // The id is constant, so each new message replaces the one already shown instead
                // of stacking beside it.
                showNotification(intent, 10000002, title, text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showNotification(Intent intent, int notificationId, String messageTitle, String messageBody) {
        try {
            String channelId = "org.norvinia.app";
            // The current time, truncated to int, serves as the request code, so each message gets
            // its own PendingIntent instead of reusing an earlier one; FLAG_ONE_SHOT lets it be
            // sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Channels exist from API 26. On those versions a notification is posted to the
            // channel id passed to the builder, so the channel is registered first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(
                        channelId, "Channel One", importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel
                        .setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Registering a channel id that already exists is allowed, so this runs on every
                // message without error.
                mNotifyManager.createNotificationChannel(mChannel);
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                bigTextStyle.bigText(messageBody);
                Notification.Builder builder = new Notification.Builder(getApplicationContext(),
                        channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setStyle(bigTextStyle)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                mNotifyManager.notify(notificationId, builder.build());
            } else {
                // Pre-O path: this compat builder takes no channel id, and the sound set here
                // applies directly to the notification.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                mNotifyManager.notify(notificationId, builder.build());
            }
        } catch (Exception e) {
            // Any exception while building or posting is only printed, so that message produces no
            // notification.
            e.printStackTrace();
        }
    }
}
