/*
 * Ad manager returned as the fallback by the ad brokers. Almost every method ignores its
 * arguments; getters return null or false, and getAdMetadata returns a new empty Bundle.
 * setCallback stores an IAdCallback, which the static getCallback accessor exposes.
 * loadAdFromRequest logs a warning, posts a NullAdManagerNotifier built from this manager to the
 * main handler, and returns false.
 */
package ads.internal.client;

import ads.AdEventListener;
import ads.AdLogger;
import ads.AdRequestContext;
import ads.AppEventProxy;
import ads.ClientCallback;
import ads.Threads;
import ads.VideoControllerListener;

import android.os.Bundle;

import wrapper.IWrappedObject;

/**
 * An ad manager that loads no ads. It is used as the fallback when the full SDK cannot be reached; every load attempt
 * logs a warning and notifies the callback on the main thread.
 *
 */
public final class NullAdManager extends AdManagerStub {
    /**
     * Null until setCallback is called; each later call replaces it, including with null.
     */
    private IAdCallback callback = null;

    /**
     * Package-level static access to the private callback field. It returns null when no callback
     * has been set.
     */
    static IAdCallback getCallback(NullAdManager manager) {
        return manager.callback;
    }

    @Override
    public final void destroy() {

    }

    @Override
    public final AdInfo getAdInfo() {
        return null;
    }

    @Override
    public final AdLoadInfo getAdLoadInfo() {
        return null;
    }

    @Override
    public final Bundle getAdMetadata() {
        // A fresh empty Bundle on each call, never null.
        return new Bundle();
    }

    @Override
    public final AdMetadataProvider getAdMetadataProvider() {
        return null;
    }

    @Override
    public final AdSize getAdSize() {
        return null;
    }

    @Override
    public final String getAdUnitId() {
        return null;
    }

    @Override
    public final IWrappedObject getWrappedView() {
        return null;
    }

    @Override
    public final boolean isReady() {
        // Always false, because no load here ever succeeds.
        return false;
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void resumeAd() {

    }

    @Override
    public final IAdCallback getAdCallback() {
        return null;
    }

    @Override
    public final void setAdCallbackListener(AdCallbackListener callbackListener) {

    }

    @Override
    public final void setAdEventListener(AdEventListener adEventListener) {

    }

    @Override
    public final void setAdLoaderListener(AdLoaderListener adLoaderListener) {

    }

    @Override
    public final void setAdMetadataListener(AdMetadataProvider adMetadataProvider) {

    }

    @Override
    public final void setAdSize(AdSize adSize) {

    }

    @Override
    public final void setAdStateListener(AdStateListener adStateListener) {

    }

    @Override
    public final void setAppEventListener(AppEventProxy appEventProxy) {

    }

    @Override
    public final void setCallbackListener(ClientCallback callbackListener) {

    }

    @Override
    public final void setImmersiveMode(boolean b) {

    }

    @Override
    public final void setAdInspectorListener(AdSettingsHolder adSettingsHolder) {

    }

    @Override
    public final void setManualMute(boolean b) {

    }

    @Override
    public final void setMediationListener(MediationListener mediationListener) {

    }

    @Override
    public final void setContentUrl(String s1) {

    }

    @Override
    public final void setDisplayListener(MuteListener muteListener) {

    }

    @Override
    public final void setAdRequestListener(AdRequestListener adRequestListener) {

    }

    @Override
    public final void setVideoControllerListener(VideoControllerListener videoControllerListener) {

    }

    @Override
    public final void setAdLoadParams(AdRequestContext adRequestContext, String adUnitId) {

    }

    /**
     * Unlike loadAdFromRequest, this load method neither logs nor notifies its callback.
     */
    @Override
    public final void loadAdWithCallback(AdRequestParcel adRequest, IAdLoadCallback loadCallback) {

    }

    @Override
    public final String getMediationAdapterName() {
        return null;
    }

    @Override
    public final String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public final boolean loadAdFromRequest(AdRequestParcel adRequest) {
        AdLogger.warn(
            "This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The notification is deferred to the main thread and runs after this method has already
        // returned false.
        Threads.MAIN_HANDLER.post(new NullAdManagerNotifier(this));
        return false;
    }

    @Override
    public final void attachView(IWrappedObject view) {

    }

    @Override
    public final void setCallback(IAdCallback callback) {
        // The only setter in this class that keeps state.
        this.callback = callback;
    }

    @Override
    public final void destroyView() {

    }

    @Override
    public final void setAdLoadListener(AdLoadObserver listener) {

    }

    @Override
    public final void setAdapterName(String adapterName) {

    }
}
