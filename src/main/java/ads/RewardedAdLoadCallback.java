/*
 * Declares load outcome notifications: loaded, loaded with metadata, and failed with an int code.
 */
package ads;

import android.os.IInterface;
import android.os.RemoteException;

import client.RewardedAdMetadata;

public interface RewardedAdLoadCallback extends IInterface {
    void onRewardedAdFailedToLoad(int i) throws RemoteException;

    void onRewardedAdLoaded() throws RemoteException;

    void onRewardedAdLoadedWithMetadata(RewardedAdMetadata metadata) throws RemoteException;
}
