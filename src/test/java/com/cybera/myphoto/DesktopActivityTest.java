package com.cybera.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {

    @Test
    public void launcherShowsTheCubeAndOpensMenuTakeImagenUntilAPhotoIsChosen() {
        DesktopActivity first = Robolectric.setupActivity(DesktopActivity.class);
        assertTrue(shadowOf(first).getContentView() instanceof PhotoGLView);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MenuTakeImagen.class.getName(), next.getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("imagenSeleccionada", true).commit();
        DesktopActivity second = Robolectric.setupActivity(DesktopActivity.class);
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
