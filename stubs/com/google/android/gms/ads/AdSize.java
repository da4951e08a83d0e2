package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's banner size (not served by any registry here).
 */
public class AdSize {

    /** The adaptive banner size for a width in dp: the stand-in shows no banner of any size. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        // The width is ignored here; the SDK sizes the banner from it.
        return new AdSize();
    }
}
