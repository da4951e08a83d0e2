/*
 * Calls the attribution interface through a binder. It sends each request with a fixed transaction
 * code and reads the reply.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class AttributionInfoProxy extends BinderProxy implements AttributionInfo {
    AttributionInfoProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    @Override // ads.AttributionInfo
    public final String getAttributionText() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Code 2 returns the text and code 3 returns the list. Each reply parcel is recycled only
        // after its value has been read out.
        Parcel transact = transact(2, obtainParcel);
        String     stringValue = transact.readString();
        transact.recycle();
        return stringValue;
    }

    @Override // ads.AttributionInfo
    public final List getAttributionInfos() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel transact = transact(3, obtainParcel);
        List    infos = ParcelHelper.readList(transact);
        transact.recycle();
        return infos;
    }
}
