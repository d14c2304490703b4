// Stand-in for the Audience Network ad SDK, which this build cannot have: it serves no ad.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_90
}
