/*
 * Sends load outcomes across a binder as one-way transactions, so each call returns without
 * waiting for the receiver. The codes are 1 loaded, 2 failed and 3 loaded with metadata, the same
 * as in the stub.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import client.RewardedAdMetadata;

public final class RewardedAdLoadCallbackProxy extends BinderProxy implements RewardedAdLoadCallback {
    RewardedAdLoadCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
    }

    @Override
    public final void onRewardedAdLoaded() throws RemoteException {
        transactOneway(1, obtainParcel());
    }

    @Override
    public final void onRewardedAdFailedToLoad(int i) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The error code is the only payload, written as a single int.
        obtainParcel.writeInt(i);
        transactOneway(2, obtainParcel);
    }

    @Override
    public final void onRewardedAdLoadedWithMetadata(RewardedAdMetadata metadata) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The metadata is written as a parcelable, and RewardedAdLoadCallbackStub reads it back
        // with RewardedAdMetadata.CREATOR.
        ParcelHelper.writeParcelable(obtainParcel, metadata);
        transactOneway(3, obtainParcel);
    }
}
