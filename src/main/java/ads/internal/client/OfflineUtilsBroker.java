/*
 * Obtains an offline utilities object for ClientBroker. The remote path uses
 * ClientApi.createOfflineUtils; the local path loads a dynamite creator module and calls
 * createAdLoader on it. getFallback returns null, and the local path also returns null when
 * loading or the call fails. The broker passed to the constructor is not stored.
 */
package ads.internal.client;

import ads.AdLoader;
import ads.AdLoaderFactoryStub;
import ads.DynamiteLoadException;
import ads.IAdLoaderFactory;
import ads.IAdapterCreator;
import ads.ModuleLoader;

import android.content.Context;
import android.os.RemoteException;

import wrapper.IWrappedObject;
import wrapper.ObjectWrapper;

final class OfflineUtilsBroker extends ClientBroker {
    final Context context;
    final IAdapterCreator adapterCreator;

    OfflineUtilsBroker(ClientApiBroker broker, Context context, IAdapterCreator adapterCreator) {
        this.context = context;
        this.adapterCreator = adapterCreator;
    }

    @Override
    protected final Object getFallback() {
        return null;
    }

    @Override
    public final Object getRemote(ClientApi clientApi) throws RemoteException {
        return clientApi.createOfflineUtils(ObjectWrapper.wrap(this.context), this.adapterCreator, 240304000);
    }

    @Override
    public final Object getLocal() {
        AdLoader offlineUtils = null;
        IWrappedObject wrappedContext = ObjectWrapper.wrap(this.context);

        try {
            // instantiate receives the implementation class name and a converter that turns the
            // loaded binder into an IAdLoaderFactory.
            IAdLoaderFactory adLoaderFactory = (IAdLoaderFactory) ModuleLoader.instantiate(this.context,
                "com.google.android.gms.ads.DynamiteOfflineUtilsCreatorImpl", AdLoaderFactoryStub::asInterface);
            offlineUtils = adLoaderFactory.createAdLoader(wrappedContext, this.adapterCreator, 240304000);
        } catch (DynamiteLoadException | RemoteException | NullPointerException e) {
        }

        return offlineUtils;
    }
}
