/*
 * Rebuilds an AdInfoParcel from a safe-parcel encoded Parcel. It reads the object header to learn
 * where the object ends, then reads tagged fields in whatever order they appear up to that
 * position. Any field that never appears keeps its default of 0 or null.
 */
package ads.internal.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class AdInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdInfoParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        // The value returned here is the end position of this object in the parcel, and it bounds
        // the field loop below.
        int parcel = ParcelReader.readHeader(source);
        int versionCode = 0;
        String query = null;
        String clickUrl = null;
        AdInfoParcel creative = null;
        IBinder eventId = null;

        while (source.dataPosition() < parcel) {
            int param = ParcelReader.readFieldHeader(source);
            switch (ParcelReader.getFieldId(param)) {
                case 1:
                    versionCode = ParcelReader.readInt(source, param);
                    break;
                case 2:
                    query = ParcelReader.readString(source, param);
                    break;
                case 3:
                    clickUrl = ParcelReader.readString(source, param);
                    break;
                case 4:
                    // Field 4 is a nested AdInfoParcel, decoded recursively through the same
                    // CREATOR.
                    creative = (AdInfoParcel) ParcelReader.readParcelable(source, param, AdInfoParcel.CREATOR);
                    break;
                case 5:
                    eventId = ParcelReader.readBinder(source, param);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected, so a parcel with extra
                    // fields still decodes.
                    ParcelReader.skipField(source, param);
            }
        }

        // Checks the final read position against the end position taken from the header.
        ParcelReader.ensureAtEnd(source, parcel);
        return new AdInfoParcel(versionCode, query, clickUrl, creative, eventId);
    }
}
