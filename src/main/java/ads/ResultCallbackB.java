/*
 * Passes a result's value to an options ad load callback. If that call throws a RemoteException,
 * it is logged rather than propagated.
 */
package ads;

import android.os.RemoteException;

import callbacks.ResultListener;
import common.Result;

final class ResultCallbackB implements ResultListener {
    final OptionsAdLoadCallback callback;
    final AdLoadListener listener;

    ResultCallbackB(AdContext context, OptionsAdLoadCallback loadCallback, AdLoadListener loadListener) {
        callback = loadCallback;
        listener = loadListener;
    }

    @Override // callbacks.ResultListener
    public final void onResult(Result result) {
        // The stored listener is never used here, and only the callback receives the value.
        try {
            callback.onLoaded(result.getValue());
        } catch (RemoteException e) {
            Logger.error("", e);
        }
    }

}
