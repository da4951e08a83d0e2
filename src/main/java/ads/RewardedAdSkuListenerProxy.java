/*
 * Binds the rewarded ad SKU listener descriptor to a binder, with no calls of its own.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;

public final class RewardedAdSkuListenerProxy extends BinderProxy implements IInterface {
    RewardedAdSkuListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdSkuListener");
    }
}
