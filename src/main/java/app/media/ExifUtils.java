/*
 * Reads EXIF metadata by constructing an ExifInterface over the stream. An IOException goes to the
 * caller.
 */
package app.media;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExifUtils {
    public static ExifInterface readExif(InputStream input) throws IOException {
        return new ExifInterface(input);
    }
}
