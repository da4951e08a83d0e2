/*
 * Runnable that loads a rewarded ad when run, so the load can be handed to any thread or executor.
 * It builds a RewardedAdLoader from the stored context and ad unit id, then passes it the
 * request's data and the callback.
 */
package app.ads;

import ads.RewardedAdLoader;
import ads.CrashReporter;

import android.content.Context;

import adrequest.AdRequest;

public final class RewardedAdLoadTask implements Runnable {

    public final String adUnitId;
    public final Context context;
    public final AdLoader callback;
    public final AdRequest request;

    public RewardedAdLoadTask(Context context, String adUnitId, AdRequest request, AdLoader callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {

        // An IllegalStateException from constructing or loading is reported through CrashReporter
        // instead of escaping run.
        try {
            new RewardedAdLoader(context, adUnitId).load(request.getRequestData(), callback);
        } catch (IllegalStateException e) {
            //Log crash
            CrashReporter.getInstance(context).report(e, "RewardedInterstitialAd.load");
        }
    }
}
