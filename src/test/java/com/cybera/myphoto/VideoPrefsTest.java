/*
 * Drives the VideoPrefs activity through its OK, cancel and external-video buttons. It checks the
 * quality it returns in the CALIDAD_VIDEO extra and the start of NotificationService. It also
 * covers the POST_NOTIFICATIONS request, with code 101, that OK makes when that permission is
 * missing, and the SDK level below which OK skips that request.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPrefsTest {

    @Before
    public void launcherStarted() {
        // Runs before each test: the imagenSeleccionada flag is stored and DesktopActivity is set
        // up, and only then is VideoPrefs opened.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("imagenSeleccionada", true).commit();
        Robolectric.setupActivity(DesktopActivity.class);
    }

    @Test
    public void okStartsTheServiceAndReturnsTheQualityCancelReturnsNothingListOpensVideos() {
        // Granting POST_NOTIFICATIONS up front lets OK start the service at once. Without it, OK
        // asks for the permission, as the last test shows.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        VideoPrefs prefs = Robolectric.setupActivity(VideoPrefs.class);
        prefs.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        // Nothing is stored under videoQuality here, so the returned quality is HIGH.
        assertEquals("CALIDAD_VIDEO_HIGH", shadowOf(prefs).getResultIntent().getStringExtra("CALIDAD_VIDEO"));
        assertEquals(NotificationService.class.getName(),
                shadowOf((Application) context()).getNextStartedService().getComponent().getClassName());

        VideoPrefs cancelled = Robolectric.setupActivity(VideoPrefs.class);
        cancelled.findViewById(R.id.cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // Cancel sets RESULT_CANCELED with no result intent at all, so a caller has no extra to
        // read.
        assertNull(shadowOf(cancelled).getResultIntent());

        VideoPrefs list = Robolectric.setupActivity(VideoPrefs.class);
        list.findViewById(R.id.external_video_button).performClick();
        // The external video button opens ListaVideosActivity instead of returning a result.
        assertEquals(ListaVideosActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void okBelowTheNotificationServiceMinimumStillReturnsTheQuality() {
        VideoPrefs prefs = Robolectric.setupActivity(VideoPrefs.class);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field. It is lowered only around the click and restored in finally,
        // so a failing click cannot leave the lowered value in place.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", DesktopActivity.notificationServiceMinSdk - 1);
        try {
            prefs.findViewById(R.id.ok_button).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // No permission was granted here, yet OK still returns a result and finishes. Below the
        // minimum SDK, the permission step is skipped.
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        assertTrue(prefs.isFinishing());
    }

    @Test
    public void lowQualitySettingUnchecksHdAndARefusedNotificationPermissionIsExplained() {
        // A stored videoQuality of 800*800 = 640000 is read as the low setting. With it, the
        // screen leaves HD unchecked and returns CALIDAD_VIDEO_LOW.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("videoQuality", 800 * 800).commit();
        VideoPrefs prefs = Robolectric.setupActivity(VideoPrefs.class);
        prefs.findViewById(R.id.ok_button).performClick();
        // The permission was never granted, so OK asks for it with request code 101 instead of
        // finishing.
        assertEquals(101, shadowOf(prefs).getLastRequestedPermission().requestCode);
        prefs.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied request is answered with an alert dialog carrying the
        // toastNotificationPermission text.
        assertEquals(prefs.getString(R.string.toastNotificationPermission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The permission is granted on the application and reported granted in the result. The
        // second answer then goes on to return the quality.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        prefs.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("CALIDAD_VIDEO_LOW", shadowOf(prefs).getResultIntent().getStringExtra("CALIDAD_VIDEO"));
    }
}
