// Stand-in for the StartApp SDK (not served here): no ad is shown; each screen that asked is kept.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StartAppAd {
    public static final List<Context> shownIn = new ArrayList<>();

    public static void showAd(Context context) {
        shownIn.add(context);
    }
}
