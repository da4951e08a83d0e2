package t0;

import android.content.Context;

/**
 * Stand-in for the ad SDK's banner size (not served by any registry here).
 */
public class h_2 {

    /** The adaptive banner size for a width in dp: the stand-in shows no banner of any size. */
    public static h_2 a(Context context, int width) {
        return new h_2();
    }
}
