/*
 * Starts DesktopActivity under Robolectric and checks three things: each creation shows a
 * PhotoGLView and launches MenuTakeImagen; a pause and resume makes a renderer upload the newly
 * named photo; and touches on the cube change settings and rotation. The renderer used to count
 * texture uploads comes from RecordingGl and is not the view's own. It still reacts to the resume,
 * which sets the static AppConstants.resetCube.
 */
package com.cybera.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {

    @Test
    public void eachLaunchOpensMenuTakeImagenAndAResumedCubeLoadsTheNewPhoto() throws Exception {
        TestFiles.forgetFileProviderRoots();
        DesktopActivity first = Robolectric.setupActivity(DesktopActivity.class);
        assertTrue(shadowOf(first).getContentView() instanceof PhotoGLView);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MenuTakeImagen.class.getName(), next.getComponent().getClassName());

        // A true imagenSeleccionada does not stop the launch: MenuTakeImagen still opens on the
        // second creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("imagenSeleccionada", true).commit();
        ActivityController<DesktopActivity> second = Robolectric.buildActivity(DesktopActivity.class).setup();
        next = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(MenuTakeImagen.class.getName(), next.getComponent().getClassName());

        RecordingGl recorder = new RecordingGl();
        CubeRenderer renderer = recorder.drawnRenderer();
        assertEquals(1, recorder.count("glGenTextures"));

        // Pointing mainPhotoIn3d at a new file and then pausing and resuming must add exactly one
        // glGenTextures on the next frame, taking the count from 1 to 2.
        TestFiles.writePhoto("newPhoto.jpg", 64, 32, Color.BLUE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mainPhotoIn3d", "newPhoto").commit();
        second.pause().resume();
        renderer.onDrawFrame(recorder.gl);
        assertEquals(2, recorder.count("glGenTextures"));
    }

    /**
     * Sends a single MotionEvent with metaState 0. down is the gesture's start time and at is this
     * event's time, both in uptime milliseconds.
     */
    private static void touch(PhotoGLView view, long down, long at, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    @Test
    public void longPressDoubleTapAndDragOnTheCube() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("imagenSeleccionada", true).commit();
        PhotoGLView cube = (PhotoGLView) shadowOf(Robolectric.setupActivity(DesktopActivity.class)).getContentView();

        long now = SystemClock.uptimeMillis();
        // Holding for one looper second before release counts as a long press and moves
        // changeFilter to "2".
        touch(cube, now, now, MotionEvent.ACTION_DOWN, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(cube, now, now + 1000, MotionEvent.ACTION_UP, 50, 50);
        assertEquals("2", TestFiles.pref("changeFilter"));

        // Two taps 100 ms apart count as a double tap. The frame setting already reads "2" after
        // the second down, before its up arrives.
        now = SystemClock.uptimeMillis();
        touch(cube, now, now, MotionEvent.ACTION_DOWN, 50, 50);
        touch(cube, now, now + 50, MotionEvent.ACTION_UP, 50, 50);
        touch(cube, now + 100, now + 100, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals("2", TestFiles.pref("changePhotoFrame"));
        touch(cube, now + 100, now + 150, MotionEvent.ACTION_UP, 50, 50);

        // A drag rotates only while touchLocked is false. Moving from (100,100) to (90,130) gives
        // angleX -10 and angleY 30, so angleX follows horizontal motion and angleY vertical
        // motion. Inertia stays off until the finger lifts.
        Wallpaper.touchLocked = false;
        now = SystemClock.uptimeMillis();
        touch(cube, now, now, MotionEvent.ACTION_DOWN, 100, 100);
        touch(cube, now, now + 10, MotionEvent.ACTION_MOVE, 90, 130);
        assertEquals(-10f, CubeRenderer.angleX, 0.001f);
        assertEquals(30f, CubeRenderer.angleY, 0.001f);
        assertFalse(CubeRenderer.inertiaEnabled);
        touch(cube, now, now + 20, MotionEvent.ACTION_UP, 90, 130);
        assertTrue(CubeRenderer.inertiaEnabled);
    }
}
