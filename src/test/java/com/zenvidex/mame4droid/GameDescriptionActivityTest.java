/*
 * Drives GameDescriptionActivity through Robolectric. Each test opens it with a GameInfo named Pac
 * and the given description pages. The tests check the screen, the button results, the storage
 * permission flow, both ad modes, page deletion and recreation. The ad classes used load at once,
 * and an interstitial opens and closes on show, so a start click completes within the click.
 * adsMediation is static and shared by all tests, which is why resetAds sets it back to 0 after
 * each test.
 */
package com.zenvidex.mame4droid;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.zenvidex.mame4droid.GameDescriptionActivity.MY_PERMISSIONS_REQUEST;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.zenvidex.mame4droid.GameDescriptionActivity.CardFragment;
import com.zenvidex.mame4droid.zomoroda_model.GameInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameDescriptionActivityTest {

    /**
     * Expected to be requested together and in this order.
     */
    private static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    @After
    public void resetAds() {
        MainActivity.adsMediation = 0;
    }

    /**
     * Robolectric's setup runs create, start, post-create, resume and visible, so the returned
     * activity is fully shown.
     */
    private ActivityController<GameDescriptionActivity> open(String... descriptions) {
        GameInfo game = new GameInfo("Pac", AppStart.ICON, new ArrayList<>(Arrays.asList(descriptions)));
        return Robolectric.buildActivity(GameDescriptionActivity.class, new Intent().putExtra("game_info", game)).setup();
    }

    private GameDescriptionActivity openWithStorage() {
        // Granting both permissions up front lets a start click go straight to the emulator, with
        // no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return open("one").get();
    }

    /**
     * The default of -1 makes a missing button_action extra fail for both expected values, 0 and
     * 1.
     */
    private void assertFinishedWith(GameDescriptionActivity activity, int buttonAction) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(buttonAction, shadowOf(activity).getResultIntent().getIntExtra("button_action", -1));
        assertTrue(activity.isFinishing());
    }

    /**
     * A started emulator means MAME4droid was launched with the push-left slide animations and the
     * screen finished with button_action 0.
     */
    private void assertEmulatorStarted(GameDescriptionActivity activity) {
        assertEquals(MAME4droid.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.push_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_left_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        assertFinishedWith(activity, 0);
    }

    @Test
    public void showsGameWithPagesBannerAndNavigator() throws InterruptedException {
        GameDescriptionActivity activity = open("one", "two#lines").get();
        assertEquals("Pac", activity.getTitle().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(AppStart.waitForBanner(activity));
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("two\nlines", ((CardFragment) activity.fragmentAdpter.getItem(1)).textBack.getText().toString());
        assertEquals(2, activity.navigator.getSize());
        assertEquals(0, activity.navigator.getPosition());
        activity.viewPager.setCurrentItem(1);
        assertEquals(1, activity.navigator.getPosition());
    }

    @Test
    public void gameWithoutDescriptionsHasNoPages() {
        GameDescriptionActivity activity = open().get();
        assertEquals(0, activity.viewPager.getAdapter().getCount());
        assertEquals(0, activity.navigator.getSize());
    }

    @Test
    public void missingGameInfoClosesTheScreen() {
        assertTrue(Robolectric.buildActivity(GameDescriptionActivity.class).setup().get().isFinishing());
    }

    @Test
    public void moreGamesReturnsButtonActionOne() {
        GameDescriptionActivity activity = open("one").get();
        activity.findViewById(R.id.btnMoreGame).performClick();
        assertFinishedWith(activity, 1);
    }

    @Test
    public void startEmulatorAfterTheLoadedInterstitialClosesOrAtOnceWithoutOne() {
        GameDescriptionActivity activity = openWithStorage();
        // The first case has an interstitial loaded during setup. The second swaps in a
        // never-loaded one, and the click is still expected to start the emulator and to request a
        // new ad, which shows in its request field.
        assertTrue(activity.mInterstitialAd.isLoaded());
        activity.findViewById(R.id.btnStartEmu).performClick();
        assertEmulatorStarted(activity);

        activity = open("one").get();
        InterstitialAd notLoaded = activity.mInterstitialAd = new InterstitialAd(activity);
        activity.findViewById(R.id.btnStartEmu).performClick();
        assertNotNull(notLoaded.request);
        assertEmulatorStarted(activity);
    }

    @Test
    public void storagePermissionsAreRequestedThenStartTheEmulatorWhenGranted() {
        GameDescriptionActivity activity = open("one").get();
        activity.findViewById(R.id.btnStartEmu).performClick();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Takes the next started activity recorded so far, so that assertEmulatorStarted below
        // checks the one started after the grant.
        shadowOf(activity).getNextStartedActivity();
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(MY_PERMISSIONS_REQUEST, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEmulatorStarted(activity);
    }

    @Test
    public void refusedOrCancelledPermissionsShowAToastAndStartNothing() {
        GameDescriptionActivity activity = open("one").get();
        String refused = activity.getString(R.string.request_permission);
        // One denied entry out of two counts as refused. So does an empty result array, which is
        // what a cancelled request delivers.
        activity.onRequestPermissionsResult(MY_PERMISSIONS_REQUEST, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Reset so that the next check cannot pass on the previous toast.
        ShadowToast.reset();
        activity.onRequestPermissionsResult(MY_PERMISSIONS_REQUEST, PERMISSIONS, new int[0]);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionRefusedBeforeShowsTheHint() {
        // Marking only WRITE_EXTERNAL_STORAGE as previously refused is enough to expect the hint
        // toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        GameDescriptionActivity activity = open("one").get();
        activity.findViewById(R.id.btnStartEmu).performClick();
        assertEquals(activity.getString(R.string.request_permission_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void admobBannerShowsOnLoadHidesOnCloseAndEndsWithTheScreen() {
        ActivityController<GameDescriptionActivity> controller = open("one");
        AdView adView = controller.get().findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // While need_personal_ads has not been set to false, no AdMob extras bundle is attached.
        assertNull(adView.request.getNetworkExtrasBundle(AdMobAdapter.class));
        adView.getAdListener().onAdClosed();
        assertEquals(View.GONE, adView.getVisibility());
        InterstitialAd interstitial = controller.get().mInterstitialAd;
        // Clearing request first proves that the load-failure callback makes a new request, rather
        // than leaving the earlier one in place.
        interstitial.request = null;
        interstitial.getAdListener().onAdFailedToLoad(3);
        assertNotNull(interstitial.request);
        // Destroying the screen is expected to destroy the banner, which clears its request.
        controller.pause().stop().destroy();
        assertNull(adView.request);
    }

    @Test
    public void nonPersonalisedAdsWhenTheSettingIsOff() {
        // commit writes synchronously, so the value is already in place when the activity reads it
        // during creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", 0).edit().putBoolean("need_personal_ads", false).commit();
        GameDescriptionActivity activity = open("one").get();
        AdView adView = activity.findViewById(R.id.ad_view);
        // An npa value of 1 in the AdMob extras asks for non-personalised ads, for both the banner
        // and the interstitial.
        assertEquals("1", adView.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals("1", activity.mInterstitialAd.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void startAppModeShowsItsInterstitialsAndNoAdmobBanner() {
        MainActivity.adsMediation = 1;
        // shownIn is static, so it is cleared first to count only this test's calls.
        StartAppAd.shownIn.clear();
        GameDescriptionActivity activity = openWithStorage();
        assertNotNull(StartAppSDK.appId);
        // One StartApp ad is expected on opening and a second on the start click. The AdMob banner
        // is never loaded, so its request stays null.
        assertEquals(Arrays.asList(activity), StartAppAd.shownIn);
        assertNull(((AdView) activity.findViewById(R.id.ad_view)).request);
        activity.findViewById(R.id.btnStartEmu).performClick();
        assertEquals(2, StartAppAd.shownIn.size());
        assertEmulatorStarted(activity);
    }

    @Test
    public void upButtonClosesTheScreen() {
        GameDescriptionActivity activity = open("one").get();
        // android.R.id.home is the item id that the action bar's up arrow sends.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletedPageIsDroppedByThePager() {
        GameDescriptionActivity activity = open("one", "two").get();
        CardFragment second = (CardFragment) activity.fragmentAdpter.getItem(1);
        activity.fragmentAdpter.deleteFragment(1);
        // POSITION_NONE tells the pager the page is gone. notifyDataSetChanged, followed by
        // executePendingTransactions, then lets the pager remove the fragment at once.
        assertEquals(PagerAdapter.POSITION_NONE, activity.fragmentAdpter.getItemPosition(second));
        activity.fragmentAdpter.notifyDataSetChanged();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, activity.fragmentAdpter.getCount());
        assertFalse(second.isAdded());
    }

    @Test
    public void recreatedPageShowsTheSameText() {
        // recreate destroys and rebuilds the activity, so the test checks the fragment the
        // fragment manager restored, not a fresh adapter item.
        ActivityController<GameDescriptionActivity> controller = open("first#page").recreate();
        CardFragment restored = (CardFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("first\npage", restored.textBack.getText().toString());
    }
}
