/*
 * Runnable posted to the main thread to report a failed rewarded load. When a callback was given,
 * it calls onRewardedAdFailedToLoad with code 1; with a null callback it does nothing. A
 * RemoteException from the callback is logged and not rethrown.
 */
package ads.internal.client;

import ads.AdLogger;
import ads.RewardedAdLoadCallback;

import android.os.RemoteException;

/**
 * Reports a failed load with error code 1 to the given callback, if any.
 */
public final class LightweightErrorRunnable implements Runnable {
    public final RewardedAdLoadCallback loadCallback;

    public LightweightErrorRunnable(RewardedAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        RewardedAdLoadCallback loadCallback = this.loadCallback;
        if (loadCallback != null) {
            try {
                loadCallback.onRewardedAdFailedToLoad(1);
                return;
            } catch (RemoteException e) {
                // The exception is logged together with the "#007" message and the runnable then
                // ends normally.
                AdLogger.error("#007 Could not call remote method.", e);
                return;
            }
        }
    }
}
