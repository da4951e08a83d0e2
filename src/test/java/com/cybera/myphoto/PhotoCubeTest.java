/*
 * Tests PhotoCube.applyFrame, which takes a bitmap and a frame number as a string and returns the
 * framed bitmap. It depends on the static PhotoCube.appContext and leaves its padding in the
 * static PhotoCube.framePadding. An unknown frame number is also written back to the
 * changePhotoFrame preference.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.context;
import static com.cybera.myphoto.TestFiles.pref;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoCubeTest {

    /** Black padding each frame puts around the photo, frames 1 to 26. */
    private static final int[] PADDING = {0, 30, 0, 20, 25, 45, 80, 0, 20, 55, 75, 0, 0, 70, 80, 0, 0, 40, 20, 80, 35, 25, 65, 70, 40, 75};

    @Before
    public void drawingContext() {
        // applyFrame reads the app context from this static field, so it must be set before any
        // call. Robolectric builds a fresh application for each test.
        PhotoCube.appContext = context();
    }

    private static Bitmap photo(int width, int height) {
        return TestFiles.photo(width, height, Color.RED);
    }

    @Test
    public void aPhotoIsPaddedWithBlackTowardsASquare() {
        // The 200x100 photo comes back as 220x200. The point at y=10 in the middle column is black
        // padding, and the middle row at y=100 is still red photo.
        Bitmap wide = PhotoCube.applyFrame(photo(200, 100), "1");
        assertEquals(220, wide.getWidth());
        assertEquals(200, wide.getHeight());
        assertEquals(Color.BLACK, wide.getPixel(110, 10));
        assertEquals(Color.RED, wide.getPixel(110, 100));

        Bitmap tall = PhotoCube.applyFrame(photo(100, 200), "1");
        assertEquals(200, tall.getWidth());
        assertEquals(220, tall.getHeight());
        assertEquals(Color.BLACK, tall.getPixel(10, 110));
    }

    @Test
    public void eachFramePadsTheEnlargedSquareWithItsOwnBlackBorder() {
        for (int frame = 1; frame <= 26; frame++) {
            Bitmap framed = PhotoCube.applyFrame(photo(100, 100), "" + frame);
            // framePadding holds only the padding of the last applyFrame call, so it is checked
            // before the next frame is drawn.
            assertEquals("frame " + frame, PADDING[frame - 1], PhotoCube.framePadding);
            // The width is 512 plus padding on both sides. For example, frame 2 has padding 30, so
            // the width is 512 + 60 = 572.
            assertEquals("frame " + frame, 512 + 2 * PADDING[frame - 1], framed.getWidth());
            assertEquals("frame " + frame, Color.RED, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
        }
        // Frame 7 pads by 80, so (40,40) lies inside its black border.
        assertEquals(Color.BLACK, PhotoCube.applyFrame(photo(100, 100), "7").getPixel(40, 40));
    }

    @Test
    public void anUnknownFrameIsResetToTheFirst() {
        // The stored value is 27, one past the last frame. It is checked again below to see that
        // applyFrame rewrote it.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("changePhotoFrame", "27").commit();
        Bitmap framed = PhotoCube.applyFrame(photo(100, 100), "27");
        // A width of 512 means frame 1 was drawn, whose padding is 0.
        assertEquals(512, framed.getWidth());
        assertEquals("1", pref("changePhotoFrame"));
    }
}
