/*
 * Declares no methods of its own and only gives IInterface a separate type.
 */
package ads;

import android.os.IInterface;

public interface IMarkerBinder extends IInterface {
}
