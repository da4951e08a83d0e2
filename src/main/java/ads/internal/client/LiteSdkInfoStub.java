package ads.internal.client;

import ads.BinderStub;
import ads.IAdapterCreator;
import ads.ParcelHelper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Android Binder stub class for {@link ILiteSdkInfo}.
 *
 */
public abstract class LiteSdkInfoStub extends BinderStub implements ILiteSdkInfo {
    /**
     * Creates the stub and attaches this object to the specified descriptor.
     */
    public LiteSdkInfoStub() {
        // This descriptor must stay identical to the string used in asInterface, or same-process
        // lookup fails.
        super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    /**
     * Converts a Binder to a local or proxy interface.
     *
     * @param binder the Binder to convert
     * @return the {@link ILiteSdkInfo} instance
     */
    public static ILiteSdkInfo asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        // In the same process this returns the stub itself, so calls skip marshalling. Across
        // processes a LiteSdkInfoProxy is created instead.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        return iface instanceof ILiteSdkInfo ? (ILiteSdkInfo) iface : new LiteSdkInfoProxy(binder);
    }

    /**
     * Handles an incoming transaction by its code.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                LiteSdkVersion liteSdkVersion = getLiteSdkVersion();
                // The no-exception header goes before the result, because the reading side checks
                // that header first.
                reply.writeNoException();
                ParcelHelper.writeReturnParcelable(reply, liteSdkVersion);
                break;
            case 2:
                IAdapterCreator adapterCreator = getAdapterCreator();
                reply.writeNoException();
                // A null adapter creator is written as a null binder.
                ParcelHelper.writeStrongInterface(reply, adapterCreator);
                break;
            // False signals that this code was not handled.
            default:
                return false;
        }

        return true;
    }
}
