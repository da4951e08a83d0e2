package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (not served by any registry here).
 * A plain, empty view: it loads and shows no ad, so it takes no height.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 0 here; the SDK's view takes its ad size's height.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Destroys the banner. */
    public void destroy() {
    }

    /** Loads an ad: the stand-in has none to load. */
    public void loadAd(AdRequest request) {
    }

    /** Pauses the banner. */
    public void pause() {
    }

    /** Resumes the banner. */
    public void resume() {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
