// Stand-in for the KProgressHUD progress dialog library, which this build cannot have: the app
// only sets it up, so it keeps nothing and shows nothing.
package com.kaopiz.kprogresshud;

import android.content.Context;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD();
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        return this;
    }

    public KProgressHUD setCornerRadius(float radius) {
        return this;
    }
}
