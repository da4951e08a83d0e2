/*
 * Binder contract for a mediation adapter. It covers loading banner, interstitial, rewarded,
 * rewarded interstitial, app-open and native ads, showing them, lifecycle calls, view binding, and
 * getters for versions and related interfaces. Every load method except loadNativeAd takes an
 * AdRequestParcel and an IMediationAdapterListener that receives the results. MediationAdapterStub
 * maps incoming transaction codes onto these methods.
 */
package ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import wrapper.IObjectWrapper;
import client.AdRequestParcel;
import client.AdSizeParcel;
import client.IVideoController;

public interface IMediationAdapter extends IInterface {
  void stopAd() throws RemoteException;
  
  IObjectWrapper getWrappedView() throws RemoteException;
  
  /**
   * Takes one more string than loadInterstitial; the stub reaches the two through different
   * transaction codes.
   */
  void loadInterstitialAd(IObjectWrapper wrapper, AdRequestParcel request, String parameter, String extraParameter, IMediationAdapterListener listener) throws RemoteException;
  
  void onDestroyView(IObjectWrapper wrapper) throws RemoteException;
  
  boolean isInImmersiveMode() throws RemoteException;
  
  void loadRewardedAd(IObjectWrapper wrapper, AdRequestParcel request, String parameter, IMediationAdapterListener listener) throws RemoteException;
  
  /**
   * The stub fills this raw list with strings read from the parcel.
   */
  void initialize(IObjectWrapper wrapper, IAdCallback callback, List list) throws RemoteException;
  
  void resume() throws RemoteException;
  
  /**
   * This method and the other getters without a throws clause cannot pass on a checked
   * RemoteException, so implementations must handle it themselves.
   */
  INativeCustomTemplateAd getCustomTemplateAd();
  
  void loadNativeAdWithOptions(IObjectWrapper wrapper, AdRequestParcel request, String parameter, String extraParameter, IMediationAdapterListener listener, NativeAdOptionsParcel nativeAdOptionsParcel, List list) throws RemoteException;
  
  void bindView(IObjectWrapper wrapper) throws RemoteException;
  
  /**
   * Gets no request or mediation listener, unlike the other load methods. The stub fills the raw
   * list with ClientMessage objects.
   */
  void loadNativeAd(IObjectWrapper wrapper, INativeAdListener nativeAdListener, List list) throws RemoteException;
  
  void setImmersiveMode(boolean immersive);
  
  Bundle getSdkVersionInfo();
  
  IAdapterListener getAdapterListener();
  
  void loadAd(IObjectWrapper wrapper, AdRequestParcel request, String parameter, IMediationAdapterListener listener) throws RemoteException;
  
  void loadRewardedInterstitial(IObjectWrapper wrapper, AdSizeParcel adSize, AdRequestParcel request, String parameter, String extraParameter, IMediationAdapterListener listener) throws RemoteException;
  
  void removeView(IObjectWrapper wrapper) throws RemoteException;
  
  void loadAppOpenAd(IObjectWrapper wrapper, AdSizeParcel adSize, AdRequestParcel request, String parameter, String extraParameter, IMediationAdapterListener listener) throws RemoteException;
  
  void loadInterstitial(IObjectWrapper wrapper, AdRequestParcel request, String parameter, IMediationAdapterListener listener) throws RemoteException;
  
  void loadBannerAd(IObjectWrapper wrapper, AdRequestParcel request, String parameter, IMediationAdapterListener listener) throws RemoteException;
  
  void onStart() throws RemoteException;
  
  void loadBannerAdWithSize(IObjectWrapper wrapper, AdSizeParcel adSize, AdRequestParcel request, String parameter, IMediationAdapterListener listener) throws RemoteException;
  
  void requestTracking(AdRequestParcel request, String parameter) throws RemoteException;
  
  void detachView(IObjectWrapper wrapper);
  
  void showAd(AdRequestParcel request, String parameter, String extraParameter) throws RemoteException;
  
  /**
   * The stub assigns this result to a Parcelable variable, so VersionInfo has to be a Parcelable
   * type.
   */
  VersionInfo getAdapterInfo();
  
  VersionInfo getSdkInfo();
  
  void showAdWithCallback(IObjectWrapper wrapper, AdRequestParcel request, String parameter, IAdCallback callback, String extraParameter) throws RemoteException;
  
  void destroy() throws RemoteException;
  
  void pause() throws RemoteException;
  
  Bundle getVersionInfo();
  
  IVideoController getVideoController();
  
  INativeAdapter getNativeAdapter();
  
  Bundle getAdInfo();
}
