/*
 * Sends mediation ad events to a remote IMediationAdapterListener over binder: loaded, opened,
 * closed, clicked, failed, impression, left-application, metadata and named events.
 * MediationAdapterStub creates it when a listener binder comes from another process. Each method
 * writes its arguments into a parcel in a fixed order and sends it with transactOneWay under its
 * own code. No method here reads a reply, and codes such as 4, 7 and 11 to 21 are never sent by
 * this proxy.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import client.AdMetadataParcel;

public final class MediationAdapterListenerProxy extends RemoteProxy implements IMediationAdapterListener {
        MediationAdapterListenerProxy(IBinder iBinder) {
            super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
        }

        @Override
        public final void onAdFailedWithMessage(int i, String str) throws RemoteException {
            Parcel obtainParcel = obtainParcel();
            obtainParcel.writeInt(i);
            obtainParcel.writeString(str);
            transactOneWay(22, obtainParcel);
        }

        @Override
        public final void onAdFailed(int i) throws RemoteException {
            Parcel obtainParcel = obtainParcel();
            obtainParcel.writeInt(i);
            transactOneWay(3, obtainParcel);
        }

        @Override
        public final void onAdMetadataChanged(AdMetadataParcel adMetadataParcel) throws RemoteException {
            Parcel obtainParcel = obtainParcel();
            // The metadata object is written with ParcelUtils.writeParcelable and sent under code
            // 23.
            ParcelUtils.writeParcelable(obtainParcel, adMetadataParcel);
            transactOneWay(23, obtainParcel);
        }

        @Override
        public final void onAdLoaded() throws RemoteException {
            transactOneWay(1, obtainParcel());
        }

        @Override
        public final void onAdOpened() throws RemoteException {
            transactOneWay(2, obtainParcel());
        }

        @Override
        public final void onAdClicked(INativeCustomTemplateAd iNativeCustomTemplateAd, String str) throws RemoteException {
            Parcel obtainParcel = obtainParcel();
            ParcelUtils.writeStrongInterface(obtainParcel, iNativeCustomTemplateAd);
            obtainParcel.writeString(str);
            transactOneWay(10, obtainParcel);
        }

        @Override
        public final void onAdClosed() throws RemoteException {
            transactOneWay(6, obtainParcel());
        }

        @Override
        public final void onAdImpression() throws RemoteException {
            transactOneWay(5, obtainParcel());
        }

        @Override
        public final void onAdEventReceived(String str, String str2) throws RemoteException {
            Parcel obtainParcel = obtainParcel();
            obtainParcel.writeString(str);
            obtainParcel.writeString(str2);
            transactOneWay(9, obtainParcel);
        }

        @Override
        public final void onAdLeftApplication() throws RemoteException {
            transactOneWay(8, obtainParcel());
        }
    }
