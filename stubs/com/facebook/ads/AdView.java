// Stand-in for the Audience Network ad SDK, which this build cannot have: it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: it takes its place in the layout, asks no server and shows nothing. */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
