/*
 * Declares remote reads of an image's URI, wrapped drawable, scale, height and width.
 */
package ads;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public interface NativeAdImage extends IInterface {
    Uri getImageUri() throws RemoteException;

    IObjectWrapper getImageWrapper() throws RemoteException;

    double getScale() throws RemoteException;

    int getHeight() throws RemoteException;

    int getWidth() throws RemoteException;
}
