package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's callback of full-screen ads (not served by any registry here); nothing calls it.
 */
public abstract class FullScreenContentCallback {
}
