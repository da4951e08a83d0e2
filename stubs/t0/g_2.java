package t0;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's ad request (not served by any registry here).
 * It only carries the network extras that the callers put into it; no ad is ever loaded.
 */
public class g_2 {
    private final Bundle networkExtras;

    private g_2(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** Builder of an ad request. */
    public static class a_2 {
        private final Bundle networkExtras = new Bundle();

        /** Adds the extras for one mediation adapter. */
        public a_2 b(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        /** Builds the request. */
        public g_2 g() {
            return new g_2(networkExtras);
        }
    }
}
