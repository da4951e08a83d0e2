/*
 * Binder contract with a single factory call that builds an IAdLoader from a wrapped context,
 * options and an integer variant.
 */
package ads;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.IObjectWrapper;

public interface IAdLoaderFactory extends IInterface {
    IAdLoader createAdLoader(IObjectWrapper context, IAdLoaderOptions options, int variant) throws RemoteException;
}
