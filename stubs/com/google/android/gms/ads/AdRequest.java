package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's ad request (not served by any registry here): no ad is ever loaded.
 */
public class AdRequest {

    /** Builder of an ad request. */
    public static class Builder {

        /** Adds the extras for one mediation adapter: the stand-in sends no request. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            // Extras are dropped here; the SDK's builder keeps them.
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
