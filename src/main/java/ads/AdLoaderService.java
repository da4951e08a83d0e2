/*
 * Declares the remote calls for loading ad formats, querying ad state and reading version and
 * adapter details. Every load method takes two strings, a request parcel, a wrapped object, a
 * callback for that format and a load listener. The interstitial, instream and options-native
 * loads also take an options object. Show and load calls declare RemoteException, while the state
 * queries and getters declare none.
 */
package ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import client.AdOptionsParcel;
import client.AdRequestParcel;
import client.VersionInfoParcel;
import dynamic.IObjectWrapper;

public interface AdLoaderService extends IInterface {
    void loadRewardedAd(String str, String str2, AdRequestParcel adRequestParcel, IObjectWrapper iObjectWrapper, RewardedAdRequestCallback iRewardedAdLoadCallback, AdLoadListener listener) throws RemoteException;

    void loadInterstitialAd(
            String     str,
            String     str2,
            AdRequestParcel adRequestParcel,
            IObjectWrapper iObjectWrapper,
            AdLoadCallback iInterstitialAdLoadCallback,
            AdLoadListener listener,
            InterstitialAdOptions interstitialAdOptionsParcel
    ) throws RemoteException;

    /**
     * isShowingAd, isAdAvailable and isReady each take only the wrapped object and return a flag,
     * with no callback.
     */
    boolean isShowingAd(IObjectWrapper iObjectWrapper);

    boolean isAdAvailable(IObjectWrapper iObjectWrapper);

    void loadBannerAd(String str, String str2, AdRequestParcel adRequestParcel, IObjectWrapper iObjectWrapper, AdLoadCallback iBannerAdLoadCallback, AdLoadListener listener) throws RemoteException;

    /**
     * Native and app-open loads share the NativeAdLoadCallback type, so one implementation can
     * serve both.
     */
    void loadNativeAd(String str, String str2, AdRequestParcel adRequestParcel, IObjectWrapper iObjectWrapper, NativeAdLoadCallback iNativeAdLoadCallback, AdLoadListener listener) throws RemoteException;

    VersionInfoParcel getVersionInfo();

    AdapterInfo getAdManager();

    AdapterInfo getAdapterInfo();

    void setAdUnitId(String str);

    void loadAppOpenAd(String str, String str2, AdRequestParcel adRequestParcel, IObjectWrapper iObjectWrapper, NativeAdLoadCallback iAppOpenAdLoadCallback, AdLoadListener listener) throws RemoteException;

    /**
     * Takes two Bundles and an options parcel, and passes a SignalsCallback instead of a load
     * listener.
     */
    void showAdWithOptions(IObjectWrapper iObjectWrapper, String str, Bundle bundle, Bundle bundle2, AdOptionsParcel adOptionsParcel, SignalsCallback signalsCallback) throws RemoteException;

    /**
     * Instream and native-with-options loads share OptionsAdLoadCallback and both carry an
     * AdOptionsParcel.
     */
    void loadInstreamAd(String str, String str2, AdRequestParcel adRequestParcel, IObjectWrapper iObjectWrapper, OptionsAdLoadCallback iInstreamAdLoadCallback, AdLoadListener listener, AdOptionsParcel adOptionsParcel) throws RemoteException;

    void loadNativeAdWithOptions(String str, String str2, AdRequestParcel adRequestParcel, IObjectWrapper iObjectWrapper, OptionsAdLoadCallback iOptionsAdLoadCallback, AdLoadListener listener, AdOptionsParcel adOptionsParcel) throws RemoteException;

    void loadRewardedInterstitialAd(String str, String str2, AdRequestParcel adRequestParcel, IObjectWrapper iObjectWrapper, RewardedInterstitialAdLoadCallback iRewardedInterstitialAdLoadCallback, AdLoadListener listener) throws RemoteException;

    boolean isReady(IObjectWrapper iObjectWrapper);
}
