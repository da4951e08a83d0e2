/*
 * Receiving side of the mediation adapter binder interface. dispatchTransaction reads each
 * transaction's arguments from the data parcel in a fixed order and turns binder arguments into
 * local objects or proxies. It then calls the matching IMediationAdapter method that a subclass
 * implements, and writes the reply. Load calls hand the adapter an IMediationAdapterListener,
 * which becomes a MediationAdapterListenerProxy when it lives in another process, so results flow
 * back through binder. Codes 15, 16 and 22 are answered with fixed values without reaching the
 * adapter.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import client.AdRequestParcel;
import client.AdSizeParcel;
import wrapper.IObjectWrapper;

import java.util.ArrayList;

/**
 * Decodes and routes transactions only; the adapter behaviour itself comes from subclasses, and
 * the IMediationAdapter descriptor is handed to RemoteStub.
 */
public abstract class MediationAdapterStub extends RemoteStub implements IMediationAdapter {
    public MediationAdapterStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IInterface result;
        Parcelable parcelable;
        switch (code) {
            case 1: {
                // The wrapper binder is converted with IObjectWrapper.Stub.asInterface. Other
                // cases use IAdCallbackStub and NativeAdListenerStub the same way for callbacks
                // and native listeners.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdSizeParcel adSize = (AdSizeParcel) ParcelUtils.readParcelable(data, AdSizeParcel.CREATOR);
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                // The listener arrives as a raw binder, and each case with a listener repeats this
                // step. Null stays null, and an object from the same process is used as is. A
                // binder from another process is wrapped in MediationAdapterListenerProxy so the
                // adapter's callbacks travel back over binder.
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                // Called after the last field is read and before the adapter method runs, so the
                // check sees the whole parcel before any work starts.
                ParcelUtils.enforceNoDataAvail(data);
                this.loadBannerAdWithSize(wrapper, adSize, request, parameter, listener);
                // break rather than return, so the shared writeNoException after the switch
                // answers this void call.
                break;
            }
            case 2: {
                // A getter reply is the no-exception header followed by the value, which the
                // caller reads in that order. Returning here keeps the trailing writeNoException
                // from adding a second header.
                result = this.getWrappedView();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            }
            // Same layout as code 1 minus the ad size: wrapper, request, one string, listener.
            case 3: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                ParcelUtils.enforceNoDataAvail(data);
                this.loadInterstitial(wrapper, request, parameter, listener);
                break;
            }
            // Codes 4 and 5 carry no arguments, so nothing is read and enforceNoDataAvail is not
            // called.
            case 4: {
                this.stopAd();
                break;
            }
            case 5: {
                this.onStart();
                break;
            }
            // Two strings sit between the request and the listener here. Code 35 reads this
            // identical layout for rewarded interstitials.
            case 6: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdSizeParcel adSize = (AdSizeParcel) ParcelUtils.readParcelable(data, AdSizeParcel.CREATOR);
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                String extraParameter = data.readString();
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                ParcelUtils.enforceNoDataAvail(data);
                this.loadAppOpenAd(wrapper, adSize, request, parameter, extraParameter, listener);
                break;
            }
            // Interstitial load carrying a second string, unlike code 3, which carries only one.
            case 7: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                String extraParameter = data.readString();
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                ParcelUtils.enforceNoDataAvail(data);
                this.loadInterstitialAd(wrapper, request, parameter, extraParameter, listener);
                break;
            }
            case 8: {
                this.destroy();
                break;
            }
            case 9: {
                this.resume();
                break;
            }
            case 10: {
                // Here the callback binder comes before the second string, unlike the load codes
                // where both strings precede the binder.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                IAdCallback callback = IAdCallbackStub.asInterface(data.readStrongBinder());
                String extraParameter = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                this.showAdWithCallback(wrapper, request, parameter, callback, extraParameter);
                break;
            }
            case 11: {
                // Code 11 sends no wrapper, so the request is the first field.
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                this.requestTracking(request, parameter);
                break;
            }
            case 12: {
                this.pause();
                break;
            }
            case 13: {
                // The boolean goes on the wire as an int: true is written as 1, false as 0.
                int immersive = this.isInImmersiveMode() ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(immersive);
                return true;
            }
            case 14: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                String extraParameter = data.readString();
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                // After the listener, the sender appends native ad options and then a string list,
                // read in that order. The typed list is handed to the raw List parameter.
                NativeAdOptionsParcel nativeAdOptionsParcel = (NativeAdOptionsParcel) ParcelUtils.readParcelable(data, NativeAdOptionsParcel.CREATOR);
                ArrayList<String> list = data.createStringArrayList();
                ParcelUtils.enforceNoDataAvail(data);
                this.loadNativeAdWithOptions(wrapper, request, parameter, extraParameter, listener, nativeAdOptionsParcel, list);
                break;
            }
            // Codes 15 and 16 call no adapter method and always answer with a null interface, so
            // the caller receives no binder.
            case 15:
            case 16: {
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, null);
                return true;
            }
            case 17: {
                // Bundle results go out through writeParcelableResult after the no-exception
                // header. Codes 18, 19, 33 and 34 reply the same way.
                parcelable = this.getAdInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelableResult(reply, parcelable);
                return true;
            }
            case 18: {
                parcelable = this.getVersionInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelableResult(reply, parcelable);
                return true;
            }
            case 19: {
                parcelable = this.getSdkVersionInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelableResult(reply, parcelable);
                return true;
            }
            case 20: {
                // Show call without a wrapper or listener: only the request and two strings are
                // read.
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                String extraParameter = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                this.showAd(request, parameter, extraParameter);
                break;
            }
            case 21: {
                // Codes 21, 30, 37 and 39 each carry just a wrapper and differ only in which view
                // method they call.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                this.detachView(wrapper);
                break;
            }
            case 22: {
                // Code 22 calls no adapter method and always writes 0, whatever state the adapter
                // is in.
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            }
            case 23: {
                // Reads wrapper, callback and a string list. The callback goes through
                // IAdCallbackStub.asInterface, as in code 10.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                IAdCallback callback = IAdCallbackStub.asInterface(data.readStrongBinder());
                ArrayList<String> list = data.createStringArrayList();
                ParcelUtils.enforceNoDataAvail(data);
                this.initialize(wrapper, callback, list);
                break;
            }
            case 24: {
                // Interface results are written as strong binders after the header. Codes 26, 27
                // and 36 follow the same pattern.
                result = this.getCustomTemplateAd();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            }
            case 25: {
                // The immersive flag is read through ParcelUtils.readBoolean before
                // setImmersiveMode runs.
                final boolean firstParam = ParcelUtils.readBoolean(data);
                ParcelUtils.enforceNoDataAvail(data);
                this.setImmersiveMode(firstParam);
                break;
            }
            case 26: {
                result = this.getVideoController();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            }
            case 27: {
                result = this.getAdapterListener();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            }
            case 28: {
                // Common load layout: wrapper, request, one string, listener. Codes 32 and 38 read
                // the same fields but call loadBannerAd and loadRewardedAd.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                ParcelUtils.enforceNoDataAvail(data);
                this.loadAd(wrapper, request, parameter, listener);
                break;
            }
            case 30: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                this.bindView(wrapper);
                break;
            }
            case 31: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                INativeAdListener nativeAdListener = NativeAdListenerStub.asInterface(data.readStrongBinder());
                // This list holds ClientMessage objects built through their CREATOR, not strings
                // as in codes 14 and 23.
                ArrayList list = data.createTypedArrayList(ClientMessage.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                this.loadNativeAd(wrapper, nativeAdListener, list);
                break;
            }
            case 32: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                ParcelUtils.enforceNoDataAvail(data);
                this.loadBannerAd(wrapper, request, parameter, listener);
                break;
            }
            case 33: {
                // VersionInfo results are written with writeParcelableResult, like the bundle
                // getters.
                parcelable = getAdapterInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelableResult(reply, parcelable);
                return true;
            }
            case 34: {
                parcelable = getSdkInfo();
                reply.writeNoException();
                ParcelUtils.writeParcelableResult(reply, parcelable);
                return true;
            }
            case 35: {
                // Rewarded interstitial load, read with the same field layout as code 6.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdSizeParcel adSize = (AdSizeParcel) ParcelUtils.readParcelable(data, AdSizeParcel.CREATOR);
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                String extraParameter = data.readString();
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                ParcelUtils.enforceNoDataAvail(data);
                this.loadRewardedInterstitial(wrapper, adSize, request, parameter, extraParameter, listener);
                break;
            }
            case 36: {
                result = this.getNativeAdapter();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, result);
                return true;
            }
            case 37: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                this.removeView(wrapper);
                break;
            }
            case 38: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                AdRequestParcel request = (AdRequestParcel) ParcelUtils.readParcelable(data, AdRequestParcel.CREATOR);
                String parameter = data.readString();
                IBinder binder = data.readStrongBinder();
                IMediationAdapterListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
                    if (localInterface instanceof IMediationAdapterListener) {
                        listener = (IMediationAdapterListener) localInterface;
                    } else {
                        listener = new MediationAdapterListenerProxy(binder);
                    }
                }
                ParcelUtils.enforceNoDataAvail(data);
                this.loadRewardedAd(wrapper, request, parameter, listener);
                break;
            }
            case 39: {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                this.onDestroyView(wrapper);
                break;
            }
            // Unknown codes, including 29, which has no case, return false without writing any
            // reply.
            default:
                return false;
        }
        // Shared reply for every void case that broke out of the switch. Getter cases return
        // before reaching it.
        reply.writeNoException();
        return true;
    }


}
