// Stand-in for the AdMob banner view (not served here), with no network: a load succeeds at
// once; the view is a plain box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        // Throws here when no listener is set; the real AdView loads without one.
        listener.onAdLoaded();
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        request = null;
    }
}
