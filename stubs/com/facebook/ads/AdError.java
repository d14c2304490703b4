// Stand-in for the Audience Network ad SDK, which this build cannot have: it serves no ad.
package com.facebook.ads;

public class AdError {

    /** What every load reports here: there is no ad to serve. */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
