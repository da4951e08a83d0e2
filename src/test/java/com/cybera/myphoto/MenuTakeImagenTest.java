/*
 * Runs MenuTakeImagen under Robolectric over a 40x20 red mainPhotoIn3d.jpg written before each
 * test. The tests cover its buttons, the rules for save names, the camera path into CropActivity,
 * cancelled results and the ad banner. A save under a typed name completes after the click
 * returns, so those tests await the expected preference instead of asserting right away. The setup
 * resets static AppConstants flags that persist between tests: they decide whether a photo is for
 * the cube or the background, and whether it came from the camera.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.await;
import static com.cybera.myphoto.TestFiles.context;
import static com.cybera.myphoto.TestFiles.dir;
import static com.cybera.myphoto.TestFiles.pref;
import static com.cybera.myphoto.TestFiles.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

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
public class MenuTakeImagenTest {

    @Before
    public void photoForTheCube() throws Exception {
        TestFiles.forgetFileProviderRoots();
        AppConstants.photoIn3d = true;
        AppConstants.useSelectedImage = false;
        AppConstants.photoFromCamera = false;
        writePhoto("mainPhotoIn3d.jpg", 40, 20, Color.RED);
    }

    @Test
    public void listSettingsSourceToCropAndSaveUnderTypedName() throws Exception {
        // CAMERA is granted up front, so in this test choosing the camera leads to a capture
        // intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MenuTakeImagen activity = Robolectric.setupActivity(MenuTakeImagen.class);

        // The list and settings buttons start ListaImagenesActivity and Preferences.
        activity.findViewById(R.id.buttonListaImagenes).performClick();
        assertEquals(ListaImagenesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonConfiguracion).performClick();
        assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // guardarImagen opens a name dialog. A free name such as holiday is used as typed: the
        // file is written, mainPhotoIn3d names it, and imagenSeleccionada becomes true.
        activity.findViewById(R.id.guardarImagen).performClick();
        activity.nameEditText.setText("holiday");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "true".equals(pref("imagenSeleccionada")));
        assertEquals("holiday", pref("mainPhotoIn3d"));
        assertNotNull(BitmapFactory.decodeFile(new File(dir("images"), "holiday.jpg").getPath()));

        activity.findViewById(R.id.buttonCameraMenuTake).performClick();
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.menuSeleccionOrigenImagen), shadowOf(source).getTitle());
        // Item 1 of the source dialog clears photoIn3d, so this photo goes to the background. The
        // capture intent appears only after a wait.
        shadowOf(source).clickOnItem(1);
        assertFalse(AppConstants.photoIn3d);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // A RESULT_OK capture forwards to CropActivity, tagged with the camera folder, and sets
        // changeBackground to "1".
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(AppConstants.cameraFolder, crop.getStringExtra("vieneDe"));
        assertEquals("1", pref("changeBackground"));
    }

    @Test
    public void savingOffersAFreeNameAndATakenTypedNameGetsTheFirstFreeSuffix() throws Exception {
        // With mainPhotoIn3d-2.jpg taken, the dialog proposes mainPhotoIn3d2. Typing the taken
        // mainPhotoIn3d instead saves under the first free -n name, -1, and leaves the 10 px -2
        // file untouched.
        File taken = writePhoto("mainPhotoIn3d-2.jpg", 10, 10, Color.BLUE);
        MenuTakeImagen activity = Robolectric.setupActivity(MenuTakeImagen.class);

        activity.findViewById(R.id.guardarImagen).performClick();
        assertEquals("mainPhotoIn3d2", activity.nameEditText.getText().toString());
        activity.nameEditText.setText("mainPhotoIn3d");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> "mainPhotoIn3d-1".equals(pref("mainPhotoIn3d")));
        assertTrue(new File(dir("images"), "mainPhotoIn3d-1.jpg").exists());
        assertEquals(10, BitmapFactory.decodeFile(taken.getPath()).getWidth());
    }

    @Test
    public void closingSavesTheShownPhotoUnderTheNextNumberedName() throws Exception {
        File taken = writePhoto("mainPhotoIn3d2.jpg", 10, 10, Color.BLUE);
        MenuTakeImagen activity = Robolectric.setupActivity(MenuTakeImagen.class);
        // Close saves the shown photo automatically. With mainPhotoIn3d2 taken, it writes
        // mainPhotoIn3d3, points the preference there, keeps the 10 px file and finishes, all
        // before the click returns.
        activity.findViewById(R.id.closeButtonImagen).performClick();

        assertTrue(new File(dir("images"), "mainPhotoIn3d3.jpg").exists());
        assertEquals("mainPhotoIn3d3", pref("mainPhotoIn3d"));
        assertEquals(10, BitmapFactory.decodeFile(taken.getPath()).getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledCameraOrGalleryOpensNoCropAndNoError() {
        MenuTakeImagen activity = Robolectric.setupActivity(MenuTakeImagen.class);
        // Request codes 10 and 30 with RESULT_CANCELED and null data must start nothing and show
        // no dialog.
        activity.onActivityResult(10, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(30, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerIsAddedOnlyOnceTheNoAdsDateHasPassed() {
        // With no saved no-ads date (year 0), the banner is visible and is the first child of
        // adContainer. A date in next year removes it entirely and leaves adView null.
        MenuTakeImagen withAds = Robolectric.setupActivity(MenuTakeImagen.class);
        assertEquals(View.VISIBLE, withAds.adView.getVisibility());
        assertEquals(withAds.adView, withAds.adContainer.getChildAt(0));

        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putInt("yearNoAds", new GregorianCalendar().get(Calendar.YEAR) + 1).commit();
        MenuTakeImagen noAds = Robolectric.setupActivity(MenuTakeImagen.class);
        assertNull(noAds.adView);
        assertEquals(0, noAds.adContainer.getChildCount());
    }

    @Test
    public void noAdsDateCoversTodayAndLaterOnly() {
        MenuTakeImagen activity = Robolectric.setupActivity(MenuTakeImagen.class);
        Calendar today = new GregorianCalendar();
        int year = today.get(Calendar.YEAR);
        int day = today.get(Calendar.DAY_OF_YEAR);

        // isAdsDisabledToday is true while today falls on or before the stored year and day. Day 1
        // of next year and today count; yesterday and day 366 of last year do not.
        assertTrue(noAdsUntil(activity, year + 1, 1));
        assertTrue(noAdsUntil(activity, year, day));
        assertFalse(noAdsUntil(activity, year, day - 1));
        assertFalse(noAdsUntil(activity, year - 1, 366));
    }

    /**
     * Commits the date synchronously and then asks the activity that already exists. The answer
     * therefore depends on the preferences at call time, not at creation.
     */
    private static boolean noAdsUntil(MenuTakeImagen activity, int year, int dayOfYear) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putInt("yearNoAds", year).putInt("dayOfYearNoAds", dayOfYear).commit();
        return activity.isAdsDisabledToday();
    }
}
