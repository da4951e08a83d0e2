/*
 * Sends image property requests across a binder, and each method uses a transaction code matching
 * its case in NativeAdImageStub. Each reply is read fully before it is recycled.
 */
package ads;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public final class NativeAdImageProxy extends BinderProxy implements NativeAdImage {
    NativeAdImageProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    public final Uri getImageUri() throws RemoteException {
        // Code 2 returns the URI, read as a parcelable through Uri.CREATOR.
        Parcel transact = transact(2, obtainParcel());
        Uri    uri = (Uri) ParcelHelper.readParcelable(transact, Uri.CREATOR);
        transact.recycle();
        return uri;
    }

    @Override
    public final IObjectWrapper getImageWrapper() throws RemoteException {
        // Code 1 returns a strong binder, which IObjectWrapper.Stub.asInterface turns into a
        // wrapper.
        Parcel transact = transact(1, obtainParcel());
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return asInterface;
    }

    @Override
    public final double getScale() throws RemoteException {
        Parcel transact = transact(3, obtainParcel());
        double d = transact.readDouble();
        transact.recycle();
        return d;
    }

    @Override
    public final int getHeight() throws RemoteException {
        // Height uses code 5 and width uses code 4. Swapping them would exchange the two values.
        Parcel transact = transact(5, obtainParcel());
        int height = transact.readInt();
        transact.recycle();
        return height;
    }

    @Override
    public final int getWidth() throws RemoteException {
        Parcel transact = transact(4, obtainParcel());
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }
}
