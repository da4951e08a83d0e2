/*
 * Asks a remote creator for a new rewarded ad and returns the binder from the reply. It writes the
 * wrapper, the string, the config as a strong interface, and a fixed integer constant, then sends
 * the request as transaction 1.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public final class RewardedAdCreatorProxy extends BinderProxy implements IInterface {
    RewardedAdCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
    }

    public final IBinder createRewardedAd(IObjectWrapper iObjectWrapper, String str, AdConfigParcel adConfigParcel, int i) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, iObjectWrapper);
        obtainParcel.writeString(str);
        ParcelHelper.writeStrongInterface(obtainParcel, adConfigParcel);
        obtainParcel.writeInt(240304000);
        Parcel transact = transact(1, obtainParcel);
        // The caller turns the returned binder into an interface, and it is null if the reply
        // carried none.
        IBinder resultBinder = transact.readStrongBinder();
        transact.recycle();
        return resultBinder;
    }
}
