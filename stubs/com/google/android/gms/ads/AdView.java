/* Stand-in for a banner ad view (ad services can't be had here): an empty view; no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: none is served. */
    public void a(AdRequest request) {}

    /** Resumes. */
    public void a() {}

    /** Pauses. */
    public void b() {}

    /** Destroys. */
    public void c() {}
}
