/*
 * Exercises ListaImagenesActivity, the list of photos in the images folder, through its menu for
 * each photo. choose clicks a row and then a menu entry by index; answer fills the name field;
 * confirm presses the positive button. confirm also idles the main looper, so file work and list
 * refreshes posted there finish before the assertions. The tests expect entry 1 to make a photo
 * the cube's main one, 2 to rename, 3 to copy and 4 to delete after a confirmation.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.dir;
import static com.cybera.myphoto.TestFiles.pref;
import static com.cybera.myphoto.TestFiles.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.AppConstants;
import app.media.PhotoListAdapter;

@RunWith(RobolectricTestRunner.class)
public class ListaImagenesActivityTest {

    @Before
    public void forgetRoots() throws Exception {
        TestFiles.forgetFileProviderRoots();
        // Static flag reset so a value left by an earlier test cannot change what a chosen photo
        // is used for.
        AppConstants.useSelectedImage = false;
    }

    /** Clicks a photo of the list, then an entry of its menu. */
    private static void choose(ListaImagenesActivity activity, int position, int entry) {
        // performItemClick with a null view still reaches the list's click handler, which opens
        // the menu dialog that clickOnItem then answers.
        activity.getListView().performItemClick(null, position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    private static void answer(ListaImagenesActivity activity, String name) {
        activity.nameInput.setText(name);
        confirm();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsRenamesCopiesDeletesAndSetsTheMainPhoto() throws Exception {
        writePhoto("a.jpg", 10, 10, Color.RED);
        writePhoto("b.jpg", 10, 10, Color.BLUE);
        ListaImagenesActivity activity = Robolectric.setupActivity(ListaImagenesActivity.class);
        assertEquals(2, activity.getListAdapter().getCount());
        assertEquals("a.jpg", activity.getListAdapter().getItem(0));

        // Renames a to c. The copy of row 1 that follows proposes c_2, so a copy's suggested name
        // is the source name plus _2.
        choose(activity, 0, 2);
        answer(activity, "c");
        assertTrue(new File(dir("images"), "c.jpg").exists());
        assertFalse(new File(dir("images"), "a.jpg").exists());

        choose(activity, 1, 3);
        assertEquals("c_2", activity.nameInput.getText().toString());
        answer(activity, "c_2");
        assertTrue(new File(dir("images"), "c_2.jpg").exists());
        assertEquals(3, activity.getListAdapter().getCount());

        // Deleting row 0, b.jpg, needs the extra confirm; the list then drops to 2 rows.
        choose(activity, 0, 4);
        confirm();
        assertFalse(new File(dir("images"), "b.jpg").exists());
        assertEquals(2, activity.getListAdapter().getCount());

        // Setting row 1 as main writes its name without the extension to mainPhotoIn3d, sets
        // imagenSeleccionada and closes the list.
        choose(activity, 1, 1);
        assertEquals("c_2", pref("mainPhotoIn3d"));
        assertEquals("true", pref("imagenSeleccionada"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoPhotosItSaysSoAndCloses() {
        // With an empty folder, the title shows noPhotosAvailable and pressing OK closes the
        // activity.
        ListaImagenesActivity activity = Robolectric.setupActivity(ListaImagenesActivity.class);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.noPhotosAvailable), shadowOf(message).getTitle());
        confirm();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefusedAndATakenCopyNameGetsAFreeOne() throws Exception {
        writePhoto("a.jpg", 10, 10, Color.RED);
        writePhoto("a_2.jpg", 20, 20, Color.BLUE);
        ListaImagenesActivity activity = Robolectric.setupActivity(ListaImagenesActivity.class);

        // An empty name is rejected with the enterAName message, and a.jpg stays in place.
        choose(activity, 0, 2);
        answer(activity, "");
        assertEquals(activity.getString(R.string.enterAName), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(new File(dir("images"), "a.jpg").exists());

        // Copying a to the taken name a_2 raises a filenameExists dialog. Its negative button goes
        // back to the name prompt, now holding a_22 (the taken name with 2 appended). Saving that
        // name leaves the 20 px a_2.jpg untouched.
        choose(activity, 0, 3);
        answer(activity, "a_2");
        assertEquals(activity.getString(R.string.filenameExists), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a_22", activity.nameInput.getText().toString());
        answer(activity, "a_22");
        assertTrue(new File(dir("images"), "a_22.jpg").exists());
        assertEquals(20, BitmapFactory.decodeFile(new File(dir("images"), "a_2.jpg").getPath()).getWidth());
    }

    @Test
    public void aCopyOverItselfKeepsThePhotoAndAnUnreadablePhotoStillGetsARow() throws Exception {
        writePhoto("a.jpg", 10, 10, Color.RED);
        ListaImagenesActivity activity = Robolectric.setupActivity(ListaImagenesActivity.class);

        // Copying a onto itself asks for one more confirmation. Afterwards the file keeps its 10
        // px width and no second row appears.
        choose(activity, 0, 3);
        answer(activity, "a");
        confirm();
        assertEquals(10, BitmapFactory.decodeFile(new File(dir("images"), "a.jpg").getPath()).getWidth());
        assertEquals(1, activity.getListAdapter().getCount());

        // An adapter row for a file that does not exist still yields a view, so an unreadable
        // photo does not break the list.
        PhotoListAdapter adapter = new PhotoListAdapter(activity, new ArrayList<>(Arrays.asList("gone.jpg")));
        assertNotNull(adapter.getView(0, null, activity.getListView()));
    }

    @Test
    public void backgroundChoiceIsTakenUpByMenuTakeImagen() throws Exception {
        writePhoto("b.jpg", 10, 10, Color.BLUE);
        // With photoIn3d off, entry 0 finishes the list. The next MenuTakeImagen creation then
        // stores b as the background photo and sets changeBackground to "1".
        AppConstants.photoIn3d = false;
        ListaImagenesActivity list = Robolectric.setupActivity(ListaImagenesActivity.class);
        choose(list, 0, 0);
        assertTrue(list.isFinishing());

        Robolectric.setupActivity(MenuTakeImagen.class);
        assertEquals("b", pref("mainPhotoForBackground"));
        assertEquals("1", pref("changeBackground"));
    }
}
