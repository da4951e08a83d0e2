/*
 * Receives image property requests on the service side. It maps each transaction code to the
 * matching getter and writes the result after an empty exception header. The codes are 1 wrapper,
 * 2 URI, 3 scale, 4 width and 5 height, the same as in NativeAdImageProxy.
 */
package ads;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public abstract class NativeAdImageStub extends BinderStub implements NativeAdImage {
    public NativeAdImageStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i == 1) {
            IObjectWrapper iObjectWrapper = getImageWrapper();
            // The no-exception marker has to come before the value, because a caller reads the
            // status first.
            parcel2.writeNoException();
            ParcelHelper.writeStrongInterface(parcel2, iObjectWrapper);
        } else if (i == 2) {
            Uri    uri = getImageUri();
            parcel2.writeNoException();
            ParcelHelper.writeParcelable(parcel2, uri);
        } else if (i == 3) {
            double d = getScale();
            parcel2.writeNoException();
            parcel2.writeDouble(d);
        } else {
            // Codes other than 1 to 5 return false without writing a reply, so the unknown call
            // goes unhandled.
            if (i != 4) {
                if (i != 5) {
                    return false;
                }
                int height = getHeight();
                parcel2.writeNoException();
                parcel2.writeInt(height);
                return true;
            }
            int width = getWidth();
            parcel2.writeNoException();
            parcel2.writeInt(width);
        }
        return true;
    }
}
