/*
 * Converts a raw binder into an AdLoaderBuilderCreatorProxy through a shared singleton instance. A
 * null binder yields null. A same-process object that is already a proxy is returned as is;
 * otherwise the binder is wrapped in a new proxy.
 */
package ads.internal.client;

import ads.ObjectConverter;

import android.os.IBinder;
import android.os.IInterface;

public final class AdLoaderBuilderCreatorConverter implements ObjectConverter {
    public static final AdLoaderBuilderCreatorConverter INSTANCE = new AdLoaderBuilderCreatorConverter();

    private AdLoaderBuilderCreatorConverter() {
    }

    @Override
    public final Object convert(Object remote) {
        IBinder binder = (IBinder) remote;
        AdLoaderBuilderCreatorProxy proxy;
        if (binder == null) {
            proxy = null;
        } else {
            // queryLocalInterface returns an object only when one is registered under this
            // descriptor in the calling process.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
            proxy = iInterface instanceof AdLoaderBuilderCreatorProxy ? (AdLoaderBuilderCreatorProxy) iInterface : new AdLoaderBuilderCreatorProxy((IBinder) remote);
        }

        return proxy;
    }
}
