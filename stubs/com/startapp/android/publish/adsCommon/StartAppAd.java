// Stand-in for the StartApp ad SDK, which this build cannot have: it serves no ad.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

    public static void disableSplash() {
    }
}
