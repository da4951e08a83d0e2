/*
 * Shows a PhotoGLView as the whole screen and, on every creation, also starts MenuTakeImagen on
 * top of it. Each resume sets AppConstants.resetCube before resuming the view. Each pause stops
 * the view before the activity itself pauses, so the GL view follows the activity's lifecycle.
 */
package com.cybera.myphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

import app.media.AppConstants;

// launcher: the photo cube
public class DesktopActivity extends Activity {
    // from this SDK on NotificationService runs in the foreground with its own channel
    public static final int notificationServiceMinSdk = 29;
    public static Context context;
    // share targets cached by ListaVideosActivity
    public static List<ResolveInfo> shareResolveInfos;
    public static List<LabeledIntent> intentList;
    public static LabeledIntent[] initialIntents;
    private PhotoGLView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the most recently created instance in a static field, so static code can still
        // reach it after this activity is gone.
        context = this;
        photoView = new PhotoGLView(this, false);
        setContentView(photoView);

        startActivity(new Intent(this, MenuTakeImagen.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DesktopActivityTest shows the effect: after a pause and resume, the renderer generates
        // one more texture on its next frame.
        AppConstants.resetCube = true;
        photoView.onResume();
    }

    @Override
    protected void onPause() {
        photoView.onPause();
        super.onPause();
    }
}
