/*
 * Runs GameDescriptionActivity under Robolectric with a GameInfo built from system properties. It
 * prints the title, whether the banner image loaded, the navigator state and each page's text. The
 * properties ads, name, banner and descriptions fall back to defaults when unset. If push is set,
 * its text is fed to MFBMesgService and the posted notification is printed.
 * GameDescriptionActivityTest reuses ICON and waitForBanner.
 */
package com.zenvidex.mame4droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvidex.mame4droid.GameDescriptionActivity.CardFragment;
import com.zenvidex.mame4droid.zomoroda_model.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The start: opens the game screen from system properties (see README) and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * A file URI to the app icon in the source tree, resolved against the working directory. It is
     * used as the banner when no banner property is given.
     */
    static final String ICON = "file://" + new File("src/main/res/drawable/icon.png").getAbsolutePath();

    /** True once Universal Image Loader sets the banner, within five seconds. */
    static boolean waitForBanner(GameDescriptionActivity activity) throws InterruptedException {
        ImageView banner = activity.findViewById(R.id.imgBanner);
        // Polls at most 100 times, 50 ms apart. Each round idles the main looper so that posted
        // work, such as setting the image, can run. It stops early once the drawable is a bitmap.
        for (int i = 0; i < 100 && !(banner.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return banner.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void start() throws InterruptedException {
        // The ads value must parse as an integer, or parseInt throws; unset means 0.
        MainActivity.adsMediation = Integer.parseInt(System.getProperty("ads", "0"));
        String banner = System.getProperty("banner");
        // Pages are separated by a vertical bar. A # inside a page is left as is here, and
        // GameDescriptionActivityTest expects it shown as a line break.
        String pages = System.getProperty("descriptions", "Eat every dot.#Avoid the ghosts.|Two players take turns.");
        GameInfo game = new GameInfo(System.getProperty("name", "Maze Chase"), banner == null ? ICON : "file://" + new File(banner).getAbsolutePath(),
                new ArrayList<>(Arrays.asList(pages.isEmpty() ? new String[0] : pages.split("\\|"))));
        GameDescriptionActivity activity = Robolectric.buildActivity(GameDescriptionActivity.class,
                new Intent().putExtra("game_info", game)).setup().get();

        System.out.println("Title: " + activity.getTitle() + "\nBanner image set: " + waitForBanner(activity)
                + "\nNavigator: size " + activity.navigator.getSize() + ", position " + activity.navigator.getPosition());
        for (int i = 0; i < activity.fragmentAdpter.getCount(); i++) {
            // Each page is selected and the looper idled before printing, so the navigator
            // position shown has caught up with the selection.
            activity.viewPager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Page " + (i + 1) + " (navigator at " + activity.navigator.getPosition() + "): "
                    + ((CardFragment) activity.fragmentAdpter.getItem(i)).textBack.getText());
        }

        String push = System.getProperty("push");
        if (push != null) {
            Robolectric.setupService(MFBMesgService.class).onMessageReceived(new RemoteMessage(push));
            // Only notification id 0 is read; null means nothing was posted under that id.
            Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
            System.out.println(posted == null ? "No notification" : "Notification: " + posted.extras.get(Notification.EXTRA_TITLE)
                    + " / " + posted.extras.get(Notification.EXTRA_TEXT) + " -> " + shadowOf(posted.contentIntent).getSavedIntent().getData());
        }
    }
}
