/*
 * Checks CubeRenderer with a RecordingGl, whose calls list and count method let tests inspect the
 * GL calls a frame made, and calls applyFilter directly on small bitmaps. Values written with set
 * are read by the renderer on later frames. This shows that a changed filter or frame triggers new
 * texture work.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.context;
import static com.cybera.myphoto.TestFiles.pref;
import static com.cybera.myphoto.TestFiles.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.opengles.GL10;

import app.media.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class CubeRendererTest {

    @Before
    public void forgetRoots() throws Exception {
        TestFiles.forgetFileProviderRoots();
    }

    private static Bitmap photo(int width, int height) {
        return TestFiles.photo(width, height, Color.RED);
    }

    /**
     * commit writes synchronously, so the next frame or filter call already sees the new value.
     */
    private static void set(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(key, value).commit();
    }

    @Test
    public void drawsTheCubeWithBothTexturesAndRepaintsOnANewFilterOrFrame() throws Exception {
        writePhoto("mainPhotoIn3d.jpg", 64, 32, Color.RED);
        RecordingGl recorder = new RecordingGl();
        // drawnRenderer returns a renderer that has already drawn one frame. That frame must
        // generate textures once, giving ids 7 and 8 to the photo and background, bind both, and
        // call glDrawArrays 13 times (2 * 6 + 1).
        CubeRenderer renderer = recorder.drawnRenderer();

        assertEquals(1, recorder.count("glGenTextures"));
        assertEquals(7, AppConstants.photoTextureId);
        assertEquals(8, AppConstants.backgroundTextureId);
        assertTrue(recorder.calls.contains("glBindTexture(" + GL10.GL_TEXTURE_2D + ", 8)"));
        assertTrue(recorder.calls.contains("glBindTexture(" + GL10.GL_TEXTURE_2D + ", 7)"));
        assertEquals(2 * 6 + 1, recorder.count("glDrawArrays"));

        set("changeFilter", "2");
        // Each changed setting costs one more glGenTextures, and only on the next frame. Filter 2
        // and then frame 5 raise the count from 1 to 3, and the third frame, with no change, adds
        // none.
        renderer.onDrawFrame(recorder.gl);
        set("changePhotoFrame", "5");
        renderer.onDrawFrame(recorder.gl);
        renderer.onDrawFrame(recorder.gl);
        assertEquals(3, recorder.count("glGenTextures"));
    }

    @Test
    public void filterOneKeepsThePhotoAnUnknownOneResetsToOneAndTwoTurnsItGrey() {
        // Filter "1" returns the very same bitmap. Filter "2" returns a new bitmap whose red,
        // green and blue differ by at most 1, while the source stays pure red.
        CubeRenderer renderer = new CubeRenderer(context());
        Bitmap red = photo(8, 8);
        assertSame(red, renderer.applyFilter(red, null, "1", ""));

        int grey = renderer.applyFilter(red, null, "2", "").getPixel(4, 4);
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.red(grey), Color.blue(grey), 1);
        assertEquals(Color.RED, red.getPixel(4, 4));

        set("changeFilter", "18");
        // An unknown filter such as "18" leaves the bitmap untouched and rewrites the saved
        // changeFilter as "1".
        assertSame(red, renderer.applyFilter(red, null, "18", ""));
        assertEquals("1", pref("changeFilter"));
    }
}
