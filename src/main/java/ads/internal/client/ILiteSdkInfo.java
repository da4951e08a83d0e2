package ads.internal.client;

import ads.IAdapterCreator;

import android.os.IInterface;

/**
 * Binder interface exposing the lite SDK version and the adapter creator.
 *
 */
public interface ILiteSdkInfo extends IInterface {
    /**
     * Served by transaction 2 in LiteSdkInfoStub; getLiteSdkVersion is transaction 1.
     */
    IAdapterCreator getAdapterCreator();

    LiteSdkVersion getLiteSdkVersion();
}
