/*
 * Carries a major and a minor version number across a binder as a safe parcel. writeToParcel puts
 * major in field 1 and minor in field 2 between an object begin and finish, and
 * VersionInfoParcelCreator is the CREATOR that reads it back. The second constructor copies both
 * numbers from a VersionInfo.
 */
package ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.AbstractSafeParcelable;
import parcels.ParcelWriter;
import sdk.VersionInfo;

public final class VersionInfoParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VersionInfoParcel> CREATOR = new VersionInfoParcelCreator();
    public final int major;
    public final int minor;

    public VersionInfoParcel(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginObject returns a position that finishObject needs, so every field write must fall
        // between these two calls.
        int parcel = ParcelWriter.beginObject(dest);
        ParcelWriter.writeInt(dest, 1, this.major);
        ParcelWriter.writeInt(dest, 2, this.minor);
        ParcelWriter.finishObject(dest, parcel);
    }

    public VersionInfoParcel(VersionInfo versionInfo) {
        // Copies the major and minor numbers from the VersionInfo into this parcel's fields.
        this(versionInfo.getMajor(), versionInfo.getMinor());
    }
}
