/*
 * Base for local instream ad load callbacks, passing null as the descriptor to its superclass.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstreamAdLoadCallbackStub extends BinderStub implements InstreamAdLoadCallback {
    public static InstreamAdLoadCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
        // A null binder gives null. A local implementation is returned as it is, and anything else
        // is wrapped in a proxy that calls across the binder.
        return localInterface instanceof InstreamAdLoadCallback ? (InstreamAdLoadCallback) localInterface : new InstreamAdLoadCallbackProxy(iBinder);
    }

    protected InstreamAdLoadCallbackStub() {
        super(null);
    }
}
