package t0;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's ad request (not served by any registry here): no ad is ever loaded.
 */
public class g_2 {

    /** Builder of an ad request. */
    public static class a_2 {

        /** Adds the extras for one mediation adapter: the stand-in sends no request. */
        public a_2 b(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /** Builds the request. */
        public g_2 g() {
            return new g_2();
        }
    }
}
