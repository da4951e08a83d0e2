/*
 * Client-side proxy for the setting manager creator. createSettingManager sends the wrapped
 * context and a fixed int as transaction 1, then returns the strong binder read from the reply.
 */
package ads.internal.client;

import ads.BinderProxy;
import ads.ParcelHelper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import wrapper.IWrappedObject;

public final class MobileAdsSettingManagerCreatorProxy extends BinderProxy implements IInterface {
    MobileAdsSettingManagerCreatorProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
    }

    public final IBinder createSettingManager(IWrappedObject context, int clientVersion) throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelHelper.writeStrongInterface(data, context);
        // The fixed constant 240304000 goes on the wire here, the same value the brokers in this
        // package pass.
        data.writeInt(240304000);
        Parcel result = this.transactAndRead(1, data);
        IBinder broker = result.readStrongBinder();
        // The reply parcel is recycled once the binder has been read out; the IBinder reference is
        // returned to the caller.
        result.recycle();
        return broker;
    }
}
