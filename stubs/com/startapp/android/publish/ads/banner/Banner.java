// Stand-in for the StartApp SDK's banner (not served here): a plain box that can be hidden.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(3, 169, 244));
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
