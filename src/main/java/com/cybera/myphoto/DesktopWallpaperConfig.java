/*
 * Activity that only displays the activity_desktop_wallpaper_config layout; it keeps no state, and
 * its onDestroy adds nothing to the superclass.
 */
package com.cybera.myphoto;

import android.app.Activity;
import android.os.Bundle;

public class DesktopWallpaperConfig extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop_wallpaper_config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
