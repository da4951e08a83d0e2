/*
 * Holds an id, name, flags and version, and writes them as a safe-parcel object. The creator
 * assigned to CREATOR reads them back.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class AdSizeParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdSizeParcel> CREATOR = new AdSizeParcelCreator();
    public final int version;
    public final int id;
    public final String name;
    public final int flags;

    public AdSizeParcel(int version, int id, String name, int flags) {
        this.version = version;
        this.id      = id;
        this.name    = name;
        this.flags   = flags;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1, 2, 3 and 1000 must match the cases in AdSizeParcelCreator, or values are
        // skipped or land in the wrong field. The name is written with false as the last argument.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(   parcel, 1, id);
        SafeParcelWriter.writeString(parcel, 2, name, false);
        SafeParcelWriter.writeInt(parcel, 3, this.flags);
        SafeParcelWriter.writeInt(parcel, 1000, version);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
