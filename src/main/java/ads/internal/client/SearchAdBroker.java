/*
 * Gives ClientBroker three ways to get a search ad manager: a remote ClientApi call, a local
 * creator from the owning ClientApiBroker, or a NullAdManager fallback that first logs the
 * "search" ad type. Unlike the banner and interstitial brokers, it takes no adapter creator.
 */
package ads.internal.client;

import android.content.Context;
import android.os.RemoteException;

import wrapper.ObjectWrapper;

/**
 * Used by {@link ClientApiBroker} to perform an action with a search ad manager.
 *
 */
final class SearchAdBroker extends ClientBroker {
    final Context context;
    final AdSize adSize;
    final String adUnitId;
    final ClientApiBroker clientApi;

    SearchAdBroker(ClientApiBroker clientApiBroker, Context context, AdSize adSize, String adUnitId) {
        this.clientApi = clientApiBroker;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    @Override
    public final Object getFallback() {
        ClientApiBroker.logAdType(this.context, "search");
        return new NullAdManager();
    }

    @Override
    public final Object getRemote(ClientApi clientApi) throws RemoteException {
        // The remote call has no adapter creator parameter; only the wrapped context, size, ad
        // unit and the shared constant are sent.
        return clientApi.createSearchAdManager(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, 240304000);
    }

    @Override
    public final Object getLocal() {
        // null fills the adapter-creator slot of the shared creator, and 3 marks a search request,
        // compared with 1 for banner and 2 for interstitial.
        return ClientApiBroker.getCreator(this.clientApi).create(this.context, this.adSize, this.adUnitId, null, 3);
    }
}
