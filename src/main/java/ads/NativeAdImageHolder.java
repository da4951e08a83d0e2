/*
 * Takes a snapshot of a remote image by reading every property once in its constructor, and the
 * getters then return the stored values without calling back. Each read is caught on its own, so
 * one failed call doesn't stop the ones after it.
 */
package ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;
import formats.NativeAdImageBase;

public final class NativeAdImageHolder extends NativeAdImageBase {
    private final NativeAdImage image;
    private final Drawable drawable;
    private final Uri uri;
    private final double scale;

    private final int width;
    private final int height;

    /**
     * On failure the drawable and URI fall back to null, the scale to 1.0, and the width and
     * height to -1. A null wrapper also gives a null drawable without unwrapping.
     */
    public NativeAdImageHolder(NativeAdImage nativeImage) {
        Drawable drawable2;
        image = nativeImage;
        Uri uri2 = null;
        try {
            // The unwrapped object is cast to Drawable, so whatever the wrapper holds must be a
            // Drawable.
            IObjectWrapper wrapper = nativeImage.getImageWrapper();
            drawable2 = wrapper != null ? (Drawable) ObjectWrapper.unwrap(wrapper) : null;
        } catch (RemoteException e) {
            Logger.error("", e);
            drawable2 = null;
        }
        drawable = drawable2;
        try {
            uri2 = image.getImageUri();
        } catch (RemoteException e2) {
            Logger.error("", e2);
        }
        uri = uri2;
        double scale2;
        try {
            scale2 = image.getScale();
        } catch (RemoteException e3) {
            Logger.error("", e3);
            scale2 = 1.0;
        }
        scale = scale2;
        int height2 = -1;
        int width2;
        try {
            width2 = image.getWidth();
        } catch (RemoteException e4) {
            Logger.error("", e4);
            width2 = -1;
        }
        width = width2;
        try {
            height2 = image.getHeight();
        } catch (RemoteException e5) {
            Logger.error("", e5);
        }
        height = height2;
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }

    @Override
    public final double getScale() {
        return scale;
    }

    @Override
    public final Uri getImageUri() {
        return uri;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }
}
