package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's AdMob adapter: only its class names the extras of an ad request.
 */
public final class AdMobAdapter {
}
