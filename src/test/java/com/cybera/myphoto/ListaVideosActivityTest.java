/*
 * Tests ListaVideosActivity on one file in the videos folder. Its row menu plays, shares, renames
 * and deletes; choose picks each action by index, and confirm presses the positive button and
 * idles the main looper so posted work finishes first. A share target registered with the shadow
 * package manager is expected to appear as the first initial intent of the share chooser, carrying
 * the same video URI.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.context;
import static com.cybera.myphoto.TestFiles.dir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ListaVideosActivityTest {

    @Before
    public void forgetRoots() throws Exception {
        TestFiles.forgetFileProviderRoots();
    }

    private static void choose(ListaVideosActivity activity, int position, int entry) {
        activity.getListView().performItemClick(null, position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPlaysSharesRenamesAndDeletes() throws Exception {
        // A four-byte file is enough to produce a row; nothing here plays its content.
        try (FileOutputStream out = new FileOutputStream(new File(dir("videos"), "clip.mp4"))) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // Registered for ACTION_SEND of text/plain, not video. The chooser must still put this
        // target first, with the video stream attached.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.telegram.messenger";
        messenger.activityInfo.name = "org.telegram.messenger.Share";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        // Static fields outlive activities within one test process, so this is cleared to keep a
        // value from another run out of the chooser.
        DesktopActivity.initialIntents = null;
        ListaVideosActivity activity = Robolectric.setupActivity(ListaVideosActivity.class);
        assertEquals(1, activity.getListAdapter().getCount());

        choose(activity, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().getPath().endsWith("clip.mp4"));

        // Entry 1 shares it: a chooser wrapping an ACTION_SEND whose EXTRA_STREAM equals the play
        // URI.
        choose(activity, 0, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(play.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent preferred = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("org.telegram.messenger", preferred.getComponent().getPackageName());
        assertEquals(play.getData(), preferred.getParcelableExtra(Intent.EXTRA_STREAM));

        // Entry 2 renames, prefilling the name without .mp4. Entry 3 deletes, but only after
        // confirm.
        choose(activity, 0, 2);
        assertEquals("clip", activity.nameEditText.getText().toString());
        activity.nameEditText.setText("trip");
        confirm();
        assertTrue(new File(dir("videos"), "trip.mp4").exists());
        assertFalse(new File(dir("videos"), "clip.mp4").exists());

        choose(activity, 0, 3);
        confirm();
        assertFalse(new File(dir("videos"), "trip.mp4").exists());
    }

    @Test
    public void withNoVideosItSaysSo() {
        // With no videos, the dialog message reads directoryvideos_no_files_message.
        ListaVideosActivity activity = Robolectric.setupActivity(ListaVideosActivity.class);
        assertEquals(activity.getString(R.string.directoryvideos_no_files_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
