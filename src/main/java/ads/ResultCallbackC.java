/*
 * Delivers a result's value to a rewarded interstitial ad load callback. It keeps the context and
 * listener it was built with, and logs a RemoteException from the callback instead of passing it
 * on.
 */
package ads;

import android.os.RemoteException;

import callbacks.ResultListener;
import common.Result;

final class ResultCallbackC implements ResultListener {
    final AdContext context;
    final AdLoadListener listener;
    final RewardedInterstitialAdLoadCallback callback;

    ResultCallbackC(AdContext context, RewardedInterstitialAdLoadCallback iRewardedInterstitialAdLoadCallback, AdLoadListener loadListener) {
        this.context  = context;
        callback = iRewardedInterstitialAdLoadCallback;
        listener = loadListener;
    }

    @Override // callbacks.ResultListener
    public final void onResult(Result result) {
        try {
            // The value is taken from the result as it is and handed straight to onLoaded.
            callback.onLoaded(result.getValue());
        } catch (RemoteException e) {
            Logger.error("", e);
        }
    }

}
