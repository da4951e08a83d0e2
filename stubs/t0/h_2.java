package t0;

import android.content.Context;

/**
 * Stand-in for the ad SDK's banner size (not served by any registry here).
 */
public class h_2 {
    private final int width;

    private h_2(int width) {
        this.width = width;
    }

    /** The adaptive banner size for a width in dp. */
    public static h_2 a(Context context, int width) {
        return new h_2(width);
    }
}
