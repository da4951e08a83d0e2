/*
 * Client-side binder proxy that forwards an ad overlay's lifecycle events, permission and activity
 * results, and its view to a remote IAdOverlay object. Each method fills a parcel from
 * obtainParcel in a fixed field order and sends it under a numeric transaction code, which the
 * receiving side must read back in the same order. Only saveState and onBackPressed use
 * transactForResult and read a reply, recycling it afterwards. Every other method goes through
 * transactOneWay and reads nothing back.
 */
package ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import wrapper.IObjectWrapper;

public final class AdOverlayProxy extends RemoteProxy implements IAdOverlay {
        AdOverlayProxy(IBinder iBinder) {
            super(iBinder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
        }

        @Override
        public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) throws RemoteException {
            // Fields go out as request code, permission names, then grant results, the order the
            // receiver must read under code 15.
            Parcel obtainParcel = obtainParcel();
            obtainParcel.writeInt(i);
            obtainParcel.writeStringArray(strArr);
            obtainParcel.writeIntArray(iArr);
            transactOneWay(15, obtainParcel);
        }

        @Override
        public final void saveState(Bundle bundle) throws RemoteException {
            // The caller's bundle is sent out and, when the remote side returns one, refilled in
            // place, so updated state lands in the object the caller passed.
            Parcel obtainParcel = obtainParcel();
            ParcelUtils.writeParcelable(obtainParcel, bundle);
            Parcel transactForResult = transactForResult(6, obtainParcel);
            // The reply begins with an int flag. A value of 0 means no bundle came back and the
            // caller's bundle is left as it was; any other value means a bundle follows.
            if (transactForResult.readInt() != 0) {
                bundle.readFromParcel(transactForResult);
            }
            // Recycled only after every read, since a parcel cannot be read once it is back in the
            // pool.
            transactForResult.recycle();
        }

        @Override
        public final void onStop() throws RemoteException {
            transactOneWay(10, obtainParcel());
        }

        @Override
        public final void onCreate(Bundle bundle) throws RemoteException {
            Parcel obtainParcel = obtainParcel();
            ParcelUtils.writeParcelable(obtainParcel, bundle);
            transactOneWay(1, obtainParcel);
        }

        @Override
        public final void onStart() throws RemoteException {
            transactOneWay(5, obtainParcel());
        }

        @Override
        public final boolean onBackPressed() throws RemoteException {
            // Code 11 answers with a boolean, which is read before the reply is recycled.
            Parcel transactForResult = transactForResult(11, obtainParcel());
            boolean readBoolean = ParcelUtils.readBoolean(transactForResult);
            transactForResult.recycle();
            return readBoolean;
        }

        @Override
        public final void onResume() throws RemoteException {
            transactOneWay(14, obtainParcel());
        }

        @Override
        public final void onPause() throws RemoteException {
            transactOneWay(7, obtainParcel());
        }

        @Override
        public final void onActivityResult(int i, int i2, Intent intent) throws RemoteException {
            // Written as request code, result code, then the intent, the order the receiver reads
            // for code 12.
            Parcel obtainParcel = obtainParcel();
            obtainParcel.writeInt(i);
            obtainParcel.writeInt(i2);
            ParcelUtils.writeParcelable(obtainParcel, intent);
            transactOneWay(12, obtainParcel);
        }

        @Override
        public final void onRestart() throws RemoteException {
            transactOneWay(2, obtainParcel());
        }

        @Override
        public final void onDestroy() throws RemoteException {
            transactOneWay(8, obtainParcel());
        }

        @Override
        public final void onUserLeaveHint() throws RemoteException {
            transactOneWay(9, obtainParcel());
        }

        @Override
        public final void onAttachedToWindow() throws RemoteException {
            transactOneWay(3, obtainParcel());
        }

        @Override
        public final void onDetachedFromWindow() throws RemoteException {
            transactOneWay(4, obtainParcel());
        }

        @Override
        public final void setView(IObjectWrapper iObjectWrapper) throws RemoteException {
            // The view wrapper travels as a strong binder interface, so the remote side receives a
            // binder reference to it.
            Parcel obtainParcel = obtainParcel();
            ParcelUtils.writeStrongInterface(obtainParcel, iObjectWrapper);
            transactOneWay(13, obtainParcel);
        }
    }
