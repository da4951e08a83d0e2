/*
 * Fetches a mute reason's description over a binder. It sends transaction 1 with an empty request
 * parcel, reads one string from the reply, recycles the reply and returns the string.
 */
package ads.internal.client;

import ads.BinderProxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MuteThisAdReasonProxy extends BinderProxy implements IMuteThisAdReason {
    MuteThisAdReasonProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    @Override
    public final String getDescription() throws RemoteException {
        Parcel reply = this.transactAndRead(1, this.obtainParcel());
        String description = reply.readString();
        reply.recycle();
        return description;
    }
}
