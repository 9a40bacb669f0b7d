/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification that opens a link. The body is split on "-" into message, link and title. These go
 * into static fields, which envoyerUneNotification then reads to build the notification, so the
 * two steps must run in that order.
 */
package com.zenvidex.mame4droid;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MFBMesgService extends FirebaseMessagingService {

    String data ="TEST";
    private static String message;
    private static String links;
    private static String titre;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
       // body format: "message-link-title"
       if (remoteMessage.getNotification()!=null){
            String data =  remoteMessage.getNotification().getBody();
            // A body with fewer than three "-"-separated parts is ignored; any "-" inside the
            // message or link shifts the fields.
            String res[] = data.split("-");
            if (res.length < 3) return;
            // Parts map by position: "Update out-<link>-News" gives message "Update out", link
            // "<link>" and title "News"; any parts after the third are ignored.
            titre=res[2];
            message=res[0];
            links=res[1];
           envoyerUneNotification(message);
           System.out.println(this.data);

        }
    }

    //Foonction d'envoie des notification
    private void envoyerUneNotification(String mess) {
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        // The link is opened with ACTION_VIEW, so it goes to whatever installed app handles that
        // URI.
        notificationIntent.setData(Uri.parse(links));

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent be used only once, from the first tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri sonAlert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(titre)
                .setContentText(mess)
                .setAutoCancel(true)
                .setSound(sonAlert)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationCompat.build());

    }


}
