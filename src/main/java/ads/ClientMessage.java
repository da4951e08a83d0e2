/*
 * Carries a message string and an extras Bundle, and writes them as a safe-parcel object that
 * ClientMessageCreator reads back.
 */
package ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class ClientMessage extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ClientMessage> CREATOR = new ClientMessageCreator();
    public final String message;
    public final Bundle extras;

    public ClientMessage(String str, Bundle bundle) {
        message = str;
        extras  = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        String str = message;
        // Field 1 holds the message and field 2 holds the extras. Both ids must match the cases in
        // ClientMessageCreator.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, str, false);
        SafeParcelWriter.writeBundle(parcel, 2, extras, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
