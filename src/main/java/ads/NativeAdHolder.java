/*
 * Builds a native ad view of an attribution source by reading its text and image list once, at
 * construction. Each remote failure is logged and replaced with a fallback, so the constructor
 * does not throw RemoteException.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import formats.NativeAdBase;

public final class NativeAdHolder extends NativeAdBase {
    private final AttributionInfo delegate;
    private final List            images = new ArrayList();
    private       String          text;

    public NativeAdHolder(AttributionInfo attributionInfo) {
        delegate = attributionInfo;
        try {
            // If the text call fails, the text becomes an empty string.
            text = attributionInfo.getAttributionText();
        } catch (RemoteException e) {
            Logger.error("", e);
            text = "";
        }
        try {
            for (Object next : attributionInfo.getAttributionInfos()) {
                NativeAdImage image = null;

                // Only IBinder entries become images. A local NativeAdImage is used directly and
                // any other binder gets a proxy, while entries of other types are dropped.
                if (next instanceof IBinder) {
                    IBinder iBinder = (IBinder) next;
                    if (iBinder != null) {
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                        image = localInterface instanceof NativeAdImage ? (NativeAdImage) localInterface : new NativeAdImageProxy(iBinder);
                    }
                }
                if (image != null) {
                    images.add(new NativeAdImageHolder(image));
                }
            }
        } catch (RemoteException e2) {
            Logger.error("", e2);
        }
    }
}
