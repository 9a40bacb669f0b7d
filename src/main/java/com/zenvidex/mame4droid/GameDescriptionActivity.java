/*
 * Shows one game's details from a GameInfo parcel passed in the launching intent: a banner image,
 * a swipeable pager of description cards with a position indicator, and two buttons. Both buttons
 * end the screen with RESULT_OK and a "button_action" extra on the launching intent, 1 for more
 * games and 0 once the emulator has been started. Starting the emulator may first show an
 * interstitial ad and then checks storage permissions. The emulator launches either straight from
 * that check or from onRequestPermissionsResult once the user grants access.
 * MainActivity.adsMediation picks the ad network, and the personalised-ads flag in "app_setting"
 * decides how each AdMob request is built.
 */
package com.zenvidex.mame4droid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvidex.mame4droid.zomoroda_model.GameInfo;
import com.zenvidex.mame4droid.zomoroda_view.PageNavigator;
import com.zenvidex.mame4droid.zomoroda_view.ZoomOutPageTransformer;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class GameDescriptionActivity extends AppCompatActivity {

    GameInfo gameInfo;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    private SharedPreferences settings;

    InterstitialAd mInterstitialAd;
    private AdView adView;
    // Constants
    protected static final int MY_PERMISSIONS_REQUEST = 100;
    ViewPager viewPager;
    PageNavigator navigator;
    DescriptionPageAdapter fragmentAdpter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without game info there is nothing to show, so the activity finishes and returns before
        // setContentView; every later line assumes gameInfo is non-null.
        gameInfo = getIntent().getParcelableExtra("game_info");
        if(null == gameInfo){
            finish();
            return;
        }

        setContentView(R.layout.activity_gamedescription);

        final ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        setTitle(gameInfo.getGameName());
        settings = getSharedPreferences("app_setting", MODE_PRIVATE);

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton and must be initialised before the displayImage
        // call below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

        // EXACTLY scaling and RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) keep banner
        // bitmaps small; results are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().
                imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        ImageView imgBanner =  findViewById(R.id.imgBanner);
        ImageLoader.getInstance().displayImage(gameInfo.getBannerPath(), imgBanner, options);


        viewPager = findViewById(R.id.viewPager);
        navigator = findViewById(R.id.navigator);


        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        fragmentAdpter = new DescriptionPageAdapter(getSupportFragmentManager(),this);
        // One CardFragment is made per description string, and the navigator size equals the page
        // count so its marks match pager positions; for example, 3 descriptions give size 3 and
        // pages 0 to 2.
        if(gameInfo.getGameDescriptions().size()>0) {
            ArrayList<String> desc = gameInfo.getGameDescriptions();
            navigator.setSize(desc.size());
            navigator.setPosition(0);

            for (int i = 0; i < desc.size(); i++) {
                String text = desc.get(i);
                fragmentAdpter.addFragment(CardFragment.newInstance(text));
            }
        }
        else{
            // With no descriptions the adapter stays empty and the pager shows no pages.
            navigator.setSize(0);
        }
        // The adapter is attached only after all fragments are added, because addFragment does not
        // notify the pager of changes.
        viewPager.setAdapter(fragmentAdpter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with the swiped page; invalidate forces it to redraw
                // at the new position.
                navigator.setPosition(position);
                navigator.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.btnMoreGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so the caller gets back its own
                // extras along with the chosen action.
                Intent output = getIntent();
                output.putExtra("button_action", 1);
                setResult(RESULT_OK, output);
                finish();
            }
        });

        findViewById(R.id.btnStartEmu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an interstitial is shown, the emulator is started later from the ad's
                // onAdClosed listener; otherwise the permission check runs now.
                if(!showInterstitialAds()){
                    checkPermissionForStartEmulator();
                }
            }
        });


        //Init interstitial
        initInterstitialAdmob();

        // 0 selects AdMob, anything else StartApp
        if(MainActivity.adsMediation == 0) {
            ((Banner) findViewById(R.id.startAppBanner)).hideBanner();
            // setBannerAdmob also requests an interstitial, so it depends on initInterstitialAdmob
            // having already created mInterstitialAd.
            setBannerAdmob();
            // The flag defaults to true; only an explicit false adds the non-personalised-ads
            // extras to the request.
            if (settings.getBoolean("need_personal_ads", true)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                adView.loadAd(adRequest);
            }
        }
        else {
            // In this mode adView is never assigned and stays null, which is why the lifecycle
            // methods check it before use.
            startappInterstitial();
        }

    }

    /**
     * Builds the AdMob network extras with "npa" set to "1", the flag that asks for
     * non-personalised ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Uses the same personalised-ads rule as the banner request in onCreate.
     */
    private void requestNewInterstitial() {
        if (settings.getBoolean("need_personal_ads", true)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Returns true when the caller must not run the permission check itself: with AdMob when a
     * loaded ad is shown (the launch follows onAdClosed), or in StartApp mode where the check has
     * already run here. Returns false only when the AdMob ad is not loaded yet; in AdMob mode a
     * new load is requested in both cases.
     */
    public boolean showInterstitialAds(){
        if(MainActivity.adsMediation == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                requestNewInterstitial();
                return true;
            } else {
                requestNewInterstitial();
            }
        } else {
            checkPermissionForStartEmulator();
            startappInterstitial();
            return true;
        }
        return false;
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * If both storage permissions are already held the emulator starts at once; otherwise they are
     * requested and the launch continues in onRequestPermissionsResult.
     */
    private void checkPermissionForStartEmulator(){
        String[] perms = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if(checkPermissions(perms, true, MY_PERMISSIONS_REQUEST)){
            startGameEmulator();
        }
    }

    /**
     * This screen finishes right after starting the emulator, so leaving the emulator returns to
     * the caller, which receives action 0.
     */
    private void startGameEmulator(){
        startActivity(new Intent(this, MAME4droid.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        Intent output = getIntent();
        output.putExtra("button_action", 0);
        setResult(RESULT_OK, output);
        finish();
    }

    /**
     * Returns true only when every listed permission is already granted, and a null or empty list
     * counts as granted. Otherwise it requests the whole list, not just the missing ones, and
     * returns false. The hint toast appears only when showHint is set and at least one permission
     * needs a rationale, which the platform reports after an earlier refusal.
     */
    protected boolean checkPermissions(String[] permissions, boolean showHint, int reqCode) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        boolean allAdded = true;
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                allAdded = false;
                break;
            }
        }

        if (allAdded) {
            return true;
        }

        boolean rationale = false;
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                rationale = true;
                break;
            }
        }
        if (showHint && rationale) {
            showMessage(R.string.request_permission_hint);
        }
        ActivityCompat.requestPermissions(this, permissions, reqCode);
        return false;
    }

    private void showMessage(int resID) {
        Toast.makeText(this, resID, Toast.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint({"Override", "NewApi"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, so any permission result reaching this activity can start
        // the emulator.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result must be granted; an empty grantResults array, as from a cancelled request,
        // counts as refused.
        boolean allAllowed = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allAllowed = false;
                break;
            }
        }
        if (allAllowed) {
            startGameEmulator();
        } else {
            showMessage(R.string.request_permission);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int itemID = item.getItemId();

        switch (itemID) {
            // The Up button finishes without setting a result, so the caller gets RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initInterstitialAdmob(){
        String adUnitIdInterstitial = getString(R.string.adUnitInterstitialId);

        MobileAds.initialize(this, adUnitIdInterstitial);
        // Create the InterstitialAd and set it up.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitIdInterstitial);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the interstitial continues the start-emulator flow that btnStartEmu
                // began.
                checkPermissionForStartEmulator();
            }

            @Override
            public void onAdOpened(){
                super.onAdOpened();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load requests another right away, with no limit on retries.
                requestNewInterstitial();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    public void setBannerAdmob(){
        String adUnitId = getString(R.string.adUnitId);
        MobileAds.initialize(this, adUnitId);
        adView = findViewById(R.id.ad_view);
        // The banner stays hidden until an ad has loaded, and it is hidden again when the ad is
        // closed.
        adView.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        requestNewInterstitial();
    }

    public void startappInterstitial(){
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showAd(this);
    }



    /**
     * Static so the framework can recreate it through its no-argument constructor; the text
     * travels in the arguments bundle, which survives recreation.
     */
    public static class CardFragment extends Fragment {

        Context context;
        String description;
        TextView textBack;

        public static CardFragment newInstance(String description) {
            CardFragment cardFragment = new CardFragment();
            Bundle args = new Bundle();
            args.putString("description", description);
            cardFragment.setArguments(args);
            return cardFragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getActivity();
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            description = bundle.getString("description", "");

            return inflater.inflate(R.layout.fragment_description, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            Bundle bundle = getArguments();
            if(bundle != null) description = bundle.getString("description","");
            // Each '#' in a description marks a line break; for example "Year 1981#Players 2"
            // shows as two lines.
            description = description.replaceAll("#","\n");

            textBack = view.findViewById(R.id.txtDescription);
            textBack.setText(description);

        }



    }

    /**
     * Holds the fragment instances in its own list; getItem returns the stored instance for each
     * position instead of building a new one.
     */
    public class DescriptionPageAdapter extends FragmentStatePagerAdapter
    {
        ArrayList<Fragment> list = null;
        public DescriptionPageAdapter(FragmentManager fm, Context c)
        {
            super(fm);
            list = new ArrayList<Fragment>();
        }

        public Fragment getItem(int pos)
        {
            return list.get(pos);
        }

        public int getCount()
        {
            return list.size();
        }

        /**
         * Returns the fragment's current index, or POSITION_NONE once it is removed, so after
         * deleteFragment and notifyDataSetChanged the pager drops that page and shifts the rest;
         * deleting position 0 from [A, B, C] moves B to 0 and C to 1.
         */
        public int getItemPosition(@NonNull Object object) {
            int index = list.indexOf (object);

            if (index == -1)
                return POSITION_NONE;
            else
                return index;
        }

        public void addFragment(Fragment fragment)
        {
            list.add(fragment);
        }

        /**
         * The caller must call notifyDataSetChanged afterwards; pos outside 0..getCount()-1 throws
         * IndexOutOfBoundsException.
         */
        public void deleteFragment(int pos){
            list.remove(pos);
        }

    }

}
