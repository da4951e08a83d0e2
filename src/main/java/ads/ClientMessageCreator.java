/*
 * Rebuilds a ClientMessage from a safe parcel by reading tagged fields up to the end offset in the
 * object header. It then builds the message from whatever it found.
 */
package ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class ClientMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String    str = null;
        Bundle bundle = null;

        while (parcel.dataPosition() < validateObjectHeader) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Field 1 is read as the string and field 2 as the Bundle, and any other id is
            // skipped. A field that never appears stays null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    bundle = SafeParcelReader.createBundle(parcel, header);
                }
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        // Verifies that reading ended exactly at the object's end before the message is built.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ClientMessage(str, bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ClientMessage[i];
    }
}
