/*
 * Declares remote calls that return attribution text and a list of attribution entries.
 */
package ads;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AttributionInfo extends IInterface {
    String getAttributionText() throws RemoteException;

    List getAttributionInfos() throws RemoteException;
}
