/*
 * Declares a marker binder interface with no methods.
 */
package ads;

import android.os.IInterface;

public interface SignalsCallback extends IInterface {}
