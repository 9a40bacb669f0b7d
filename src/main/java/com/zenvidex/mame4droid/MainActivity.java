package com.zenvidex.mame4droid;

import android.support.v7.app.AppCompatActivity;

/**
 * Static, so a value set here lasts until reset; tests reset it after each test.
 */
public class MainActivity extends AppCompatActivity {

    // 0 selects AdMob, anything else StartApp; read by GameDescriptionActivity.
    public static int adsMediation = 0;
}
