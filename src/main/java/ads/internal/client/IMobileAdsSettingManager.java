/*
 * Binder interface for the global ads settings manager, covering initialization, app id and
 * metadata, volume and mute, debug and inspector tools, adapter registration and status, the test
 * device id and version info. MobileAdsSettingManagerProxy sends these calls over a binder, and
 * MobileAdsSettingManagerStub maps incoming transaction codes back onto these methods.
 */
package ads.internal.client;

import ads.IAdapterCreator;
import ads.IInitializationListener;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import wrapper.IWrappedObject;

public interface IMobileAdsSettingManager extends IInterface {
    void openDebugMenu(String appId, IWrappedObject playStoreAdapterIds) throws RemoteException;

    float getAppVolume();

    String getVersionString();

    /**
     * Returns a raw List; across a binder its entries are AdapterStatusParcel objects.
     */
    List getAdapterStatuses() throws RemoteException;

    void openAdInspector();

    void setAppId(String appId);

    void setPluginName(String pluginName);

    void initialize() throws RemoteException;

    void setAppVolume(float volume);

    boolean isAppMuted();

    void registerAdapterCreator(IAdapterCreator adapterCreator) throws RemoteException;

    void setAppMetadata(IWrappedObject context, String packageName);

    void setAdInspectorClosedListener(OnAdInspectorClosedListener listener);

    void setTestDeviceId(String testDeviceId) throws RemoteException;

    void setInitializationListener(IInitializationListener initializationListener) throws RemoteException;

    void setAppMuted(boolean muted);

    void setVersionInfo(VersionInfoParcel versionInfoParcel) throws RemoteException;

    void setDebugMode(boolean debugMode);
}
