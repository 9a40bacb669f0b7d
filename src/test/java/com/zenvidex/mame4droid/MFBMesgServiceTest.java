/*
 * Feeds push messages to MFBMesgService and checks which ones become notifications. A push with no
 * notification part, or a body without dash-separated parts, posts nothing. A body of the form
 * text-link-title yields a notification with that title and text, which opens the link when
 * tapped.
 */
package com.zenvidex.mame4droid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MFBMesgServiceTest {

    @Test
    public void pushPostsANotificationThatOpensItsLink() {
        MFBMesgService service = Robolectric.setupService(MFBMesgService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        service.onMessageReceived(new RemoteMessage(null));
        service.onMessageReceived(new RemoteMessage("Plain text"));
        // Neither a push without a notification part nor plain text without dashes may post
        // anything.
        assertEquals(0, notifications.size());
        service.onMessageReceived(new RemoteMessage("Old news-http://example.com/old-Old"));
        service.onMessageReceived(new RemoteMessage("Play now-http://example.com/game-New game"));
        // After two well-formed pushes, one notification remains, and id 0 holds the later push's
        // values.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(0);
        assertEquals("New game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Play now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // The auto-cancel flag dismisses the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        // The intent saved in the PendingIntent is read back to check that a tap views the link.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://example.com/game"), open.getData());
    }
}
