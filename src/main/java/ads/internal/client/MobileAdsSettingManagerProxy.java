package ads.internal.client;

import ads.AdapterStatusParcel;
import ads.BinderProxy;
import ads.ParcelHelper;
import ads.IAdapterCreator;
import ads.IInitializationListener;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import wrapper.IWrappedObject;

/**
 * Sends IMobileAdsSettingManager calls across a binder using the transaction codes that
 * MobileAdsSettingManagerStub dispatches on. Each method takes a parcel from BinderProxy, writes
 * its arguments in the exact order the stub reads them, and transacts with a fixed code. Only
 * getAdapterStatuses reads data back from a reply.
 */
public final class MobileAdsSettingManagerProxy extends BinderProxy implements IMobileAdsSettingManager {
    MobileAdsSettingManagerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final void registerAdapterCreator(IAdapterCreator adapterCreator) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeStrongInterface(data, adapterCreator);
        // Code 11 matches the stub's registerAdapterCreator case, which rebuilds the creator with
        // AdapterCreatorStub.asInterface.
        transact(11, data);
    }

    @Override
    public final void openDebugMenu(String appId, IWrappedObject playStoreAdapterIds) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(appId);
        ParcelHelper.writeStrongInterface(data, playStoreAdapterIds);
        // The string must come before the binder, because the stub's case 6 reads them in that
        // order.
        transact(6, data);
    }

    @Override
    public final void initialize() throws RemoteException {
        // An empty parcel with code 1; no reply data is read.
        transact(1, obtainParcel());
    }

    @Override
    public final List getAdapterStatuses() throws RemoteException {
        // transactAndRead returns the reply parcel, which must be recycled after reading.
        Parcel reply = transactAndRead(13, obtainParcel());
        // This reverses the stub's writeTypedList: each element is rebuilt with
        // AdapterStatusParcel.CREATOR.
        ArrayList adapterStatuses = reply.createTypedArrayList(AdapterStatusParcel.CREATOR);
        reply.recycle();
        return adapterStatuses;
    }

    @Override
    public final void setInitializationListener(IInitializationListener initializationListener) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeStrongInterface(data, initializationListener);
        transact(12, data);
    }

    @Override
    public final void setTestDeviceId(String testDeviceId) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(testDeviceId);
        // Code 18 lines up with the stub's setTestDeviceId case, which reads a single string.
        transact(18, data);
    }

    @Override
    public final void setVersionInfo(VersionInfoParcel versionInfoParcel) throws RemoteException {
        Parcel data = obtainParcel();
        // Written with ParcelHelper.writeParcelable, which pairs with the stub's readParcelable
        // and VersionInfoParcel.CREATOR in case 14.
        ParcelHelper.writeParcelable(data, versionInfoParcel);
        transact(14, data);
    }
}
