/*
 * Declares notifications for a rewarded ad's lifecycle: opening, closing, video progress, metadata
 * changes, show failure with an int code, and the earned reward.
 */
package ads;

import android.os.IInterface;

import client.RewardedAdMetadata;

public interface RewardedAdCallback extends IInterface {
    void onRewardedAdFailedToShow(int i);

    void onRewardedAdMetadataChanged(RewardedAdMetadata metadata);

    void onVideoStart();

    void onVideoComplete();

    void onAdClosed();

    void onAdOpened();

    void onUserEarnedReward(RewardItem rewardItem);
}
