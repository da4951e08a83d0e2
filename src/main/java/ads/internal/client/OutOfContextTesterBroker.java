/*
 * Obtains an out-of-context tester, gated by a flag. Both the remote and local paths call
 * Settings.init with the context, then read OUT_OF_CONTEXT_FLAG from ClientFlags, and return null
 * when the flag is false. The local path loads a dynamite creator through
 * OutOfContextTesterConverter; on failure it reports to CrashReporter and returns null. The
 * fallback logs "out_of_context_tester" and returns null.
 */
package ads.internal.client;

import ads.CrashReporter;
import ads.DynamiteLoadException;
import ads.IAdapterCreator;
import ads.ModuleLoader;
import ads.ObjectConverter;
import ads.Settings;

import android.content.Context;
import android.os.RemoteException;

import wrapper.IWrappedObject;
import wrapper.ObjectWrapper;

final class OutOfContextTesterBroker extends ClientBroker {
    final Context context;
    final IAdapterCreator adapterCreator;

    OutOfContextTesterBroker(ClientApiBroker broker, Context context, IAdapterCreator adapterCreator) {
        this.context = context;
        this.adapterCreator = adapterCreator;
    }

    @Override
    protected final Object getFallback() {
        ClientApiBroker.logAdType(context, "out_of_context_tester");
        return null;
    }

    @Override
    public final Object getRemote(ClientApi clientApi) throws RemoteException {
        Context context = this.context;
        IWrappedObject wrappedContext = ObjectWrapper.wrap(context);
        // Settings.init comes before the ClientFlags read on both paths; keep this order when
        // changing either method.
        Settings.init(context);
        // The flag is cast to Boolean and unboxed as the condition, so a null flag value would
        // throw NullPointerException here.
        return (Boolean) ClientFlags.getInstance().get(Settings.OUT_OF_CONTEXT_FLAG) ? clientApi
            .createOutOfContextTester(wrappedContext, adapterCreator, 240304000) : null;
    }

    @Override
    public final Object getLocal() {
        Context context = this.context;
        IWrappedObject wrappedContext = ObjectWrapper.wrap(context);
        Settings.init(context);
        // This unboxing happens outside the try block, so an exception raised here is not reported
        // to CrashReporter.
        if ((Boolean) ClientFlags.getInstance().get(Settings.OUT_OF_CONTEXT_FLAG)) {
            try {
                ObjectConverter objectConverter = OutOfContextTesterConverter.INSTANCE;
                OutOfContextTesterCreator adBuilder = (OutOfContextTesterCreator) ModuleLoader.instantiate(this.context,
                    "com.google.android.gms.ads.DynamiteOutOfContextTesterCreatorImpl", objectConverter);
                return adBuilder.createOutOfContextTester(wrappedContext, this.adapterCreator, 240304000);
            } catch (DynamiteLoadException | RemoteException | NullPointerException exception) {
                // Failures are reported under the "ClientApiBroker.getOutOfContextTester" tag
                // before returning null, whereas OfflineUtilsBroker discards them silently.
                CrashReporter.forContext(this.context).report(exception, "ClientApiBroker.getOutOfContextTester");
                return null;
            }
        } else {
            return null;
        }
    }
}
