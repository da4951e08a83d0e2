/*
 * Receives binder transactions for IMobileAdsSettingManager and routes each code from 1 to 18 to
 * the matching method a subclass implements. Setter cases read their arguments in a fixed order,
 * call enforceNoDataAvail, then invoke the method and fall through to a shared tail that writes
 * the no-exception header. Getter cases call the method, write the header and then the result, and
 * return early. An unknown code returns false, reporting the transaction as unhandled.
 */
package ads.internal.client;

import ads.AdapterCreatorStub;
import ads.BinderStub;
import ads.IAdapterCreator;
import ads.IInitializationListener;
import ads.InitializationListenerStub;
import ads.ParcelHelper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import wrapper.IWrappedObject;

public abstract class MobileAdsSettingManagerStub extends BinderStub implements IMobileAdsSettingManager {
    public MobileAdsSettingManagerStub() {
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The cases that end in break share the reply header written at the bottom. Getter cases
        // must return instead, because they have already written the header followed by their
        // result.
        switch (code) {
            case 1:
                this.initialize();
                break;
            case 2:
                float volume = data.readFloat();
                // In every setter case, enforceNoDataAvail runs after all arguments are read and
                // before the implementation is called, so the parcel is checked before any state
                // changes.
                ParcelHelper.enforceNoDataAvail(data);
                this.setAppVolume(volume);
                break;
            case 3:
                String appId = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                this.setAppId(appId);
                break;
            case 4:
                boolean debugMode = ParcelHelper.readBoolean(data);
                ParcelHelper.enforceNoDataAvail(data);
                this.setDebugMode(debugMode);
                break;
            case 5:
                // A binder argument is turned into an interface through the matching
                // Stub.asInterface. The caller must write the binder first and then the package
                // name string.
                IWrappedObject context = IWrappedObject.Stub.asInterface(data.readStrongBinder());
                String packageName = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                this.setAppMetadata(context, packageName);
                break;
            case 6:
                // The string is read before the binder; MobileAdsSettingManagerProxy.openDebugMenu
                // writes them in this order.
                String adapterId = data.readString();
                IWrappedObject context2 = IWrappedObject.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                this.openDebugMenu(adapterId, context2);
                break;
            case 7:
                float appVolume = this.getAppVolume();
                reply.writeNoException();
                reply.writeFloat(appVolume);
                return true;
            case 8:
                // The boolean result goes on the wire as an int: 1 when muted, 0 otherwise.
                int appMuted = this.isAppMuted() ? 1 : 0;
                reply.writeNoException();
                int marker = ParcelHelper.MARKER;
                reply.writeInt(appMuted);
                return true;
            case 9:
                String versionString = this.getVersionString();
                reply.writeNoException();
                reply.writeString(versionString);
                return true;
            case 10:
                String pluginName = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                this.setPluginName(pluginName);
                break;
            case 11:
                // Rebuilds the adapter creator from its binder, either as a local object or as a
                // proxy.
                IAdapterCreator adapterCreator = AdapterCreatorStub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                this.registerAdapterCreator(adapterCreator);
                break;
            case 12:
                IInitializationListener initializationListener = InitializationListenerStub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                this.setInitializationListener(initializationListener);
                break;
            case 13:
                List adapterStatuses = this.getAdapterStatuses();
                reply.writeNoException();
                // The list is written with writeTypedList, which the proxy reads back with
                // createTypedArrayList and AdapterStatusParcel.CREATOR.
                reply.writeTypedList(adapterStatuses);
                return true;
            case 14:
                // Decoded with VersionInfoParcel.CREATOR, the reverse of the proxy's
                // writeParcelable.
                VersionInfoParcel versionInfoParcel = (VersionInfoParcel) ParcelHelper.readParcelable(data, VersionInfoParcel.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                this.setVersionInfo(versionInfoParcel);
                break;
            case 15:
                this.openAdInspector();
                break;
            case 16:
                OnAdInspectorClosedListener onAdInspectorClosedListener;
                IBinder onAdInspectorClosedListenerBinder = data.readStrongBinder();
                // The usual asInterface steps, written out inline. A null binder gives a null
                // listener. A same-process object that already implements
                // OnAdInspectorClosedListener is used directly; otherwise the binder is wrapped in
                // an OnAdInspectorClosedListenerProxy.
                if (onAdInspectorClosedListenerBinder == null) {
                    onAdInspectorClosedListener = null;
                } else {
                    IInterface localInterface = onAdInspectorClosedListenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    onAdInspectorClosedListener = localInterface instanceof OnAdInspectorClosedListener ? (OnAdInspectorClosedListener) localInterface : new OnAdInspectorClosedListenerProxy(onAdInspectorClosedListenerBinder);
                }

                ParcelHelper.enforceNoDataAvail(data);
                this.setAdInspectorClosedListener(onAdInspectorClosedListener);
                break;
            case 17:
                // A boolean read with the same helper as case 4; this one sets mute instead of
                // debug mode.
                boolean muted = ParcelHelper.readBoolean(data);
                ParcelHelper.enforceNoDataAvail(data);
                this.setAppMuted(muted);
                break;
            case 18:
                String testDeviceId = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                this.setTestDeviceId(testDeviceId);
                break;
            default:
                // Any code outside 1 to 18 writes nothing to the reply.
                return false;
        }

        // The shared success path for void methods. If the called method throws, this line is
        // skipped and the exception leaves dispatchTransaction.
        reply.writeNoException();
        return true;
    }
}
