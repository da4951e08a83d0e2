/*
 * Binds the signals callback descriptor to a binder without adding calls.
 */
package ads;

import android.os.IBinder;

public final class SignalsCallbackProxy extends BinderProxy implements SignalsCallback {
    SignalsCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
    }
}
