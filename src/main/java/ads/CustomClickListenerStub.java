/*
 * Receiving side of a custom-click listener over binder. asInterface turns a binder into an
 * IOnCustomClickListener: it uses the in-process object when one is found, and otherwise wraps the
 * binder in OnCustomClickListenerProxy. dispatchTransaction decodes incoming calls and passes them
 * to the subclass's onCustomClick.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class CustomClickListenerStub extends RemoteStub implements IOnCustomClickListener {

    public static IOnCustomClickListener asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy around nothing.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
        if (queryLocalInterface instanceof IOnCustomClickListener) {
            return (IOnCustomClickListener) queryLocalInterface;
        }
        return new OnCustomClickListenerProxy(binder);
    }

    public CustomClickListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flag) {
        // Code 1 is the only one handled. Any other code returns false and writes no reply.
        if (code != 1) {
            return false;
        }

        {
            IBinder binder = data.readStrongBinder();
            INativeCustomTemplateAd nativeCustomTemplateAd;
            // A null template-ad binder reaches onCustomClick as null. A same-process ad is used
            // directly, and any other is wrapped in NativeCustomTemplateAdProxy.
            if (binder == null) {
                nativeCustomTemplateAd = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
                nativeCustomTemplateAd = localInterface instanceof INativeCustomTemplateAd
                        ? (INativeCustomTemplateAd) localInterface
                        : new NativeCustomTemplateAdProxy(binder);
            }

            String customTemplateId = data.readString();

            ParcelUtils.enforceNoDataAvail(data);

            onCustomClick(nativeCustomTemplateAd, customTemplateId);

            // Written even though onCustomClick returns nothing, so the caller learns the call
            // finished without an exception.
            reply.writeNoException();

            return true;
        }
    }
}
