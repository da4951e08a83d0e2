package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardedAdLoadCallbackProxy extends BinderProxy implements RewardedAdLoadCallback {
    RewardedAdLoadCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
    }

    @Override
    public final void onRewardedAdFailedToLoad(int i) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeInt(i);
        transactOneway(2, obtainParcel);
    }
}
