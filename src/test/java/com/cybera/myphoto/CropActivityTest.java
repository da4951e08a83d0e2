/*
 * Drives CropActivity under Robolectric with a generated camera photo and checks what a save
 * leaves behind: the cropped file under images, its shape, the preference naming it, the removal
 * of the temporary photo, and the ad banner. cropFromCamera builds the launching intent and waits
 * until the crop view holds a drawable, so each test starts through it before clicking any button.
 * forTheCube resets static AppConstants flags before each test. These flags survive from one test
 * to the next and decide whether a save targets the cube photo or the background.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.await;
import static com.cybera.myphoto.TestFiles.context;
import static com.cybera.myphoto.TestFiles.dir;
import static com.cybera.myphoto.TestFiles.pref;
import static com.cybera.myphoto.TestFiles.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.media.AppConstants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestFiles.RealMediaStoreBitmaps.class)
public class CropActivityTest {

    @Before
    public void forTheCube() throws Exception {
        TestFiles.forgetFileProviderRoots();
        AppConstants.photoIn3d = true;
        AppConstants.imageSaveRequested = false;
    }

    /**
     * Writes a solid green temp.jpg and passes it as a content URI from the provider authority,
     * with the camera folder as its source. It then blocks in await until the image has loaded, so
     * the returned activity is already set up and showing the photo.
     */
    private static CropActivity cropFromCamera(int width, int height) throws Exception {
        File photo = writePhoto("temp.jpg", width, height, Color.GREEN);
        Intent intent = new Intent(context(), CropActivity.class)
                .putExtra("nombreFichero", "temp.jpg")
                .putExtra("vieneDe", AppConstants.cameraFolder)
                .putExtra("Uri", FileProvider.getUriForFile(context(), "com.cybera.myphoto.provider", photo));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Loading is asynchronous, so reading the drawable before this wait could return null.
        await(() -> activity.cropImageView.getDrawable() != null);
        return activity;
    }

    @Test
    public void helpRotateThenSaveWritesTheSquareCropAndThePreference() throws Exception {
        CropActivity activity = cropFromCamera(200, 100);
        activity.findViewById(R.id.HelpButton).performClick();
        assertEquals(activity.getString(R.string.watch_tutorial_click_OK),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // A right rotation swaps the drawable's intrinsic sizes: whatever width W and height H
        // were loaded from the 200x100 photo must read back as H by W.
        int width = activity.cropImageView.getDrawable().getIntrinsicWidth();
        int height = activity.cropImageView.getDrawable().getIntrinsicHeight();

        activity.findViewById(R.id.RotateRightButton).performClick();
        assertEquals(height, activity.cropImageView.getDrawable().getIntrinsicWidth());
        assertEquals(width, activity.cropImageView.getDrawable().getIntrinsicHeight());

        // In cube mode, saving must do four things: store a square image as
        // images/mainPhotoIn3d.jpg, point the mainPhotoIn3d preference at it, delete temp.jpg, and
        // finish the activity.
        activity.findViewById(R.id.SaveButton).performClick();
        await(() -> activity.isFinishing());
        assertEquals("mainPhotoIn3d", pref("mainPhotoIn3d"));
        Bitmap saved = BitmapFactory.decodeFile(new File(dir("images"), "mainPhotoIn3d.jpg").getPath());
        assertEquals(saved.getWidth(), saved.getHeight());
        assertFalse(new File(dir("images"), "temp.jpg").exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundPhotoIsCroppedToTheScreensShape() throws Exception {
        // With photoIn3d off, the save targets the background. The file name gets a _background
        // suffix, the crop matches the screen's width-to-height ratio within 0.02, and
        // changeBackground is set to "1".
        AppConstants.photoIn3d = false;
        CropActivity activity = cropFromCamera(200, 100);
        activity.findViewById(R.id.SaveButton).performClick();

        await(() -> activity.isFinishing());
        assertEquals("mainPhotoIn3d_background", pref("mainPhotoForBackground"));
        Bitmap saved = BitmapFactory.decodeFile(new File(dir("images"), "mainPhotoIn3d_background.jpg").getPath());
        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
        assertEquals((double) screen.widthPixels / screen.heightPixels, (double) saved.getWidth() / saved.getHeight(), 0.02);
        assertEquals("1", pref("changeBackground"));
    }

    @Test
    public void backSavesUnderTheNextFreeNumberedName() throws Exception {
        // An existing 10 px mainPhotoIn3d.jpg makes the back key save as mainPhotoIn3d2, with the
        // number appended directly. The old file keeps its width of 10.
        writePhoto("mainPhotoIn3d.jpg", 10, 10, Color.BLUE);
        CropActivity activity = cropFromCamera(100, 100);
        activity.onBackPressed();

        await(() -> activity.isFinishing());
        assertEquals("mainPhotoIn3d2", pref("mainPhotoIn3d"));
        assertTrue(new File(dir("images"), "mainPhotoIn3d2.jpg").exists());
        assertEquals(10, BitmapFactory.decodeFile(new File(dir("images"), "mainPhotoIn3d.jpg").getPath()).getWidth());
    }

    @Test
    public void aTypedNameReplacesItsFileButAnAutomaticSaveKeepsATakenOne() throws Exception {
        File typed = writePhoto("holiday.jpg", 10, 10, Color.BLUE);
        CropActivity activity = cropFromCamera(100, 100);
        // CropDoneButton opens a name dialog. Typing holiday, the name of an existing 10 px file,
        // overwrites that file (its width grows past 10) and creates no holiday-1.
        activity.findViewById(R.id.CropDoneButton).performClick();
        activity.nameEditText.setText("holiday");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> activity.isFinishing());
        assertEquals("holiday", pref("mainPhotoIn3d"));
        assertTrue(BitmapFactory.decodeFile(typed.getPath()).getWidth() > 10);
        assertFalse(new File(dir("images"), "holiday-1.jpg").exists());

        // An automatic save whose name is taken adds -1 instead of overwriting, so the 10 px
        // mainPhotoIn3d_background.jpg stays as it was.
        AppConstants.photoIn3d = false;
        File taken = writePhoto("mainPhotoIn3d_background.jpg", 10, 10, Color.BLUE);
        CropActivity background = cropFromCamera(100, 100);
        background.findViewById(R.id.SaveButton).performClick();

        await(() -> background.isFinishing());
        assertEquals("mainPhotoIn3d_background-1", pref("mainPhotoForBackground"));
        assertEquals(10, BitmapFactory.decodeFile(taken.getPath()).getWidth());
    }

    @Test
    public void bannerIsLeftOutWhileTheNoAdsDateHasNotPassed() throws Exception {
        // Stores today as the no-ads date. Today counts as covered, so the activity must leave
        // adView null and add nothing to adContainer.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putInt("yearNoAds", new GregorianCalendar().get(Calendar.YEAR))
                .putInt("dayOfYearNoAds", new GregorianCalendar().get(Calendar.DAY_OF_YEAR)).commit();
        CropActivity activity = cropFromCamera(100, 100);
        assertNull(activity.adView);
        assertEquals(0, activity.adContainer.getChildCount());
    }
}
