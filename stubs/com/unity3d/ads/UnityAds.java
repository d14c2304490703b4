// Stand-in for the Unity Ads SDK, which this build cannot have: it is never ready and serves no ad.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState { SKIPPED }

    public enum UnityAdsError { }

    public static boolean isReady() {
        return false;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    public static void show(Activity activity) {
    }

    public static void show(Activity activity, String placementId) {
    }
}
