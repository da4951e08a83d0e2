/*
 * Drives Wallpaper's engine by hand with the test EGLContext class, whose contexts draw through a
 * RecordingGl. The first test checks that the engine draws, clears Wallpaper.touchLocked and turns
 * a drag into CubeRenderer's static angles. The second checks that EGL is still torn down when the
 * surface and engine are destroyed while the engine's executor is busy.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.await;
import static com.cybera.myphoto.TestFiles.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLContext;

import app.media.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static void touch(WallpaperService.Engine engine, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void engineDrawsThroughAStandInEglSinceTheRealOneNeedsAGpuAndADragSpinsTheCube() throws Exception {
        RecordingGl recorder = new RecordingGl();
        // The test EGLContext's getGL returns this static field. It must be set before the engine
        // creates its EGL context, or the renderer gets null.
        EGLContext.gl = recorder.gl;
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("interactive", true).commit();
        // touchLocked is set true first, so the later check shows that the engine cleared it once
        // drawing started.
        Wallpaper.touchLocked = true;
        Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        assertTrue(AppConstants.engineCreated);

        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Frames are drawn on the engine's own thread. await pumps the main looper, up to 500
        // times, until a glDrawArrays call has been recorded.
        await(() -> recorder.count("glDrawArrays") > 0);
        assertTrue(!Wallpaper.touchLocked);

        touch(engine, MotionEvent.ACTION_DOWN, 10, 10);
        touch(engine, MotionEvent.ACTION_MOVE, 30, 50);
        // The drag goes from (10,10) to (30,50): 20 pixels across gives angleX 20, and 40 down
        // gives angleY 40, one degree per pixel. It counts only because interactive is stored
        // true.
        assertEquals(20f, CubeRenderer.angleX, 0.001f);
        assertEquals(40f, CubeRenderer.angleY, 0.001f);
    }

    @Test
    public void aSurfaceDestroyedBehindAFrameStillReleasesEglWhenTheEngineIsDestroyed() throws Exception {
        EGLContext.gl = new RecordingGl().gl;
        WallpaperService.Engine engine = Robolectric.setupService(Wallpaper.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // calls is static and shared with the first test and with this setup. Clearing it leaves
        // only the EGL calls made from here on.
        EGLContext.calls.clear();

        ExecutorService executor = ReflectionHelpers.getField(engine, "executor");
        // A 200 ms task is queued on the engine's private executor, so the destroy calls below
        // arrive while the executor is still busy.
        executor.execute(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();

        // awaitTermination returns true only once the executor has been shut down and its tasks
        // have finished. The recorded eglDestroySurface and eglTerminate show that teardown still
        // ran after the queued task.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(EGLContext.calls.contains("eglDestroySurface"));
        assertTrue(EGLContext.calls.contains("eglTerminate"));
    }
}
