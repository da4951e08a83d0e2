/*
 * Forwards a result's value to an ad load callback, logging a RemoteException rather than throwing
 * it.
 */
package ads;

import android.os.RemoteException;

import callbacks.ResultListener;
import common.Result;

final class ResultCallbackD implements ResultListener {
    final AdLoadCallback callback;
    final AdLoadListener listener;

    ResultCallbackD(AdContext context, AdLoadCallback iBannerAdLoadCallback, AdLoadListener loadListener) {
        callback = iBannerAdLoadCallback;
        listener = loadListener;
    }

    @Override // callbacks.ResultListener
    public final void onResult(Result result) {
        try {
            // The context passed to the constructor is not stored, and only the callback is
            // called.
            callback.onLoaded(result.getValue());
        } catch (RemoteException e) {
            Logger.error("", e);
        }
    }

}
