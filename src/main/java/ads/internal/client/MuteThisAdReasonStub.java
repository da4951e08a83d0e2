/*
 * Base class for IMuteThisAdReason implementations, registered under the interface descriptor by
 * the constructor. asInterface returns null for a null binder, the same-process implementation
 * when one is found, and otherwise a MuteThisAdReasonProxy that wraps the binder.
 */
package ads.internal.client;

import ads.BinderStub;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MuteThisAdReasonStub extends BinderStub implements IMuteThisAdReason {
    public static IMuteThisAdReason asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
            return iInterface instanceof IMuteThisAdReason ? (IMuteThisAdReason) iInterface : new MuteThisAdReasonProxy(binder);
        }
    }

    protected MuteThisAdReasonStub() {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }
}
