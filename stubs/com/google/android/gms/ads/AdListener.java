package com.google.android.gms.ads;

/**
 * Stand-in for one of the ad SDK's listeners (not served by any registry here); nothing calls it.
 */
public abstract class AdListener {
}
