// Stand-in for the AdMob SDK (not served here): there is no service to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {}
}
