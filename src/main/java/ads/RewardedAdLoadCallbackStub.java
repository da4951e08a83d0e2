/*
 * Routes incoming load outcome transactions to the abstract callback methods. It reads any
 * argument and checks that no unread data is left before each call.
 */
package ads;

import android.os.Parcel;
import android.os.RemoteException;

import client.RewardedAdMetadata;

public abstract class RewardedAdLoadCallbackStub extends BinderStub implements RewardedAdLoadCallback {
    public RewardedAdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                onRewardedAdLoaded();
                break;
            case 2:
                int errorCode = parcel.readInt();
                // The error code is read first and the parcel is then checked for leftover data,
                // so any trailing bytes stop the call before the callback runs.
                ParcelHelper.enforceNoDataAvail(parcel);
                onRewardedAdFailedToLoad(errorCode);
                break;
            case 3:
                RewardedAdMetadata metadata = (RewardedAdMetadata) ParcelHelper.readParcelable(parcel, RewardedAdMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onRewardedAdLoadedWithMetadata(metadata);
                break;
            // Unhandled codes return false without writing a reply. Only codes 1 to 3 reach
            // writeNoException.
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
