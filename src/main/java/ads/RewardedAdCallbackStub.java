/*
 * Turns incoming rewarded ad callback transactions into calls on the abstract callback methods.
 * Each transaction code picks one method and any arguments are read from the data parcel. A
 * handled call always ends with an empty exception header.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import client.RewardedAdMetadata;

public abstract class RewardedAdCallbackStub extends BinderStub implements RewardedAdCallback {
    public RewardedAdCallbackStub() {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCallback");
    }

    @Override // ads.BinderStub
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            case 1:
                onAdOpened();
                break;
            case 2:
                onAdClosed();
                break;
            case 3:
                // A null binder gives a null reward item. A binder with a local RewardItem is used
                // directly, and any other binder is wrapped in a proxy.
                IBinder strongBinder = parcel.readStrongBinder();
                RewardItem     rewardItem;
                if (strongBinder == null) {
                    rewardItem = null;
                } else {
                    IInterface localInterface = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
                    rewardItem = localInterface instanceof RewardItem ? (RewardItem) localInterface : new RewardItemProxy(strongBinder);
                }
                // Each call with arguments checks that no unread data is left before it invokes
                // the callback, so extra trailing data is caught first.
                ParcelHelper.enforceNoDataAvail(parcel);
                onUserEarnedReward(rewardItem);
                break;
            case 4:
                int errorCode = parcel.readInt();
                ParcelHelper.enforceNoDataAvail(parcel);
                onRewardedAdFailedToShow(errorCode);
                break;
            case 5:
                RewardedAdMetadata metadata = (RewardedAdMetadata) ParcelHelper.readParcelable(parcel, RewardedAdMetadata.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onRewardedAdMetadataChanged(metadata);
                break;
            case 6:
                onVideoComplete();
                break;
            case 7:
                onVideoStart();
                break;
            // Unknown codes return false and leave the reply parcel unwritten.
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
