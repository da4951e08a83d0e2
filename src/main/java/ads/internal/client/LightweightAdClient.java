/*
 * Rewarded ad client that loads nothing. Both load methods log a warning and post a
 * LightweightErrorRunnable to the main handler, so the load callback gets a failure
 * asynchronously. Getters return null, false, an empty string or a new empty Bundle. Every setter
 * and showAd ignore their arguments, so no listener or callback set here is ever invoked.
 */
package ads.internal.client;

import ads.AdClientStub;
import ads.AdLogger;
import ads.AdMetadataListener;
import ads.RewardItem;
import ads.RewardedAdCallback;
import ads.RewardedAdLoadCallback;
import ads.RewardedAdSkuListenerProxy;
import ads.Threads;

import android.os.Bundle;

import wrapper.IWrappedObject;

/**
 * A no-op ad client used when the lightweight version of the library is running. Every load attempt logs a warning
 * and reports a failure to the load callback on the main thread.
 *
 */
public final class LightweightAdClient extends AdClientStub {
    /**
     * Posting instead of calling the callback directly means the failure arrives on the main
     * thread after the load method has already returned. A null callback is accepted, because the
     * runnable checks for it.
     */
    private static void reportLightweightError(RewardedAdLoadCallback loadCallback) {
        AdLogger.warn(
            "This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        Threads.MAIN_HANDLER.post(new LightweightErrorRunnable(loadCallback));
    }

    /**
     * A no-op, like every setter below, because there is never a loaded ad to report on.
     */
    @Override
    public final void setRewardedAdSkuListener(RewardedAdSkuListenerProxy skuListener) {

    }

    @Override
    public final void setAppContext(IWrappedObject appContext) {

    }

    @Override
    public final AdInfo getAdInfo() {
        return null;
    }

    @Override
    public final Bundle getExtras() {
        // A fresh empty Bundle on each call, never null, so callers can read extras without a null
        // check.
        return new Bundle();
    }

    @Override
    public final RewardItem getRewardItem() {
        return null;
    }

    @Override
    public final String getVersion() {
        return "";
    }

    @Override
    public final boolean isInitialized() {
        // Always false, since this client never initializes anything.
        return false;
    }

    @Override
    public final void loadRewardedAdFromRequest(AdRequestParcel adRequest, RewardedAdLoadCallback loadCallback) {
        // The request is ignored; only the callback is used, to report the failure.
        reportLightweightError(loadCallback);
    }

    @Override
    public final void loadRewardedAdWithMetadata(AdRequestParcel adRequest, RewardedAdLoadCallback loadCallback) {
        // Same behaviour as loadRewardedAdFromRequest: the metadata in the request is never read.
        reportLightweightError(loadCallback);
    }

    @Override
    public final void setRewardedAdCallback(RewardedAdCallback callback) {

    }

    @Override
    public final void setRewardedAdMetadataListener(AdMetadataListener adMetadataListener) {

    }

    @Override
    public final void showAd(IWrappedObject activityContext, boolean immersiveMode) {

    }

    @Override
    public final void setMuted(boolean muted) {

    }

    @Override
    public final void setPublisherListener(PublisherListener publisherListener) {

    }

    @Override
    public final void setDisplayListener(MuteListener displayListener) {

    }
}
