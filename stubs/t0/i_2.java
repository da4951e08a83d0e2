package t0;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (not served by any registry here).
 * A plain, empty view: it loads and shows no ad, so it takes no height.
 */
public class i_2 extends View {
    private String adUnitId;
    private h_2 adSize;

    public i_2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Destroys the banner. */
    public void a() {
    }

    /** Loads an ad: the stand-in has none to load. */
    public void b(g_2 request) {
    }

    /** Pauses the banner. */
    public void c() {
    }

    /** Resumes the banner. */
    public void d() {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public h_2 getAdSize() {
        return adSize;
    }

    public void setAdSize(h_2 adSize) {
        this.adSize = adSize;
    }
}
