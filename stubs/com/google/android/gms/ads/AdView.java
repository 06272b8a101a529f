/* Stand-in for a banner ad view (ad services can't be had here): an empty view; no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** None is served. */
    public void loadAd(AdRequest request) {}

    public void resume() {}

    public void pause() {}

    public void destroy() {}
}
