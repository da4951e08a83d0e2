/*
 * Gives ClientBroker three ways to get a banner ad manager: a remote call through ClientApi, a
 * local creator obtained from the owning ClientApiBroker, or a NullAdManager fallback that first
 * logs the "banner" ad type. The constructor captures every request argument, so all three paths
 * use the same context, size, ad unit and adapter creator.
 */
package ads.internal.client;

import ads.IAdapterCreator;

import android.content.Context;
import android.os.RemoteException;

import wrapper.ObjectWrapper;

/**
 * Used by {@link ClientApiBroker} to perform an action with a banner ad manager.
 *
 */
final class BannerAdBroker extends ClientBroker {
    final Context context;
    final AdSize adSize;
    final String adUnitId;
    final IAdapterCreator adapterCreator;
    final ClientApiBroker clientApi;

    BannerAdBroker(ClientApiBroker clientApiBroker, Context context, AdSize adSize, String adUnitId, IAdapterCreator adapterCreator) {
        this.clientApi = clientApiBroker;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adapterCreator = adapterCreator;
    }

    @Override
    public final Object getFallback() {
        ClientApiBroker.logAdType(this.context, "banner");
        return new NullAdManager();
    }

    @Override
    public final Object getRemote(ClientApi clientApi) throws RemoteException {
        // The context crosses the binder wrapped by ObjectWrapper, and the same fixed 240304000
        // constant used by the other brokers is passed last.
        return clientApi.createBannerAdManager(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, this.adapterCreator, 240304000);
    }

    @Override
    public final Object getLocal() {
        // The final argument 1 is the only thing that differs from the interstitial broker (2) and
        // the search broker (3) on this path.
        return ClientApiBroker.getCreator(this.clientApi).create(this.context, this.adSize, this.adUnitId, this.adapterCreator, 1);
    }
}
