/*
 * Checks the defaults returned by Preferences' static getters. It then checks that changing the
 * list, checkbox and slider preferences on the Preferences screen stores what those getters read.
 * It also checks that a slider clamps its value to 0-100 and keeps its old value when a change
 * listener refuses a change.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class PreferencesTest {

    @Test
    public void screenSetsWhatTheGettersReadAfterTheirDefaults() {
        Context app = context();
        assertEquals("1", Preferences.getChangeFilter(app));
        assertEquals("1", Preferences.getChangePhotoFrame(app));
        assertEquals(30, Preferences.getSpeedBar(app));
        assertEquals(60, Preferences.getDarknessBar(app));
        assertFalse(Preferences.getInteractive(app));

        // setupActivity takes the screen through create, start and resume, so findPreference can
        // find each key by the time it returns.
        Preferences screen = Robolectric.setupActivity(Preferences.class);
        ((ListPreference) screen.findPreference("changeFilter")).setValue("7");
        ((ListPreference) screen.findPreference("changePhotoFrame")).setValue("22");
        ((CheckBoxPreference) screen.findPreference("interactive")).setChecked(true);
        ((CheckBoxPreference) screen.findPreference("transparent")).setChecked(true);
        ((CheckBoxPreference) screen.findPreference("mainScreensKeepOn")).setChecked(true);
        ((SeekBarPreference) screen.findPreference("speedBar")).onProgressChanged(new SeekBar(screen), 45, true);
        ((SeekBarPreference) screen.findPreference("darknessBar")).onProgressChanged(new SeekBar(screen), 10, true);
        ((SeekBarPreference) screen.findPreference("darknessCubeBar")).onProgressChanged(new SeekBar(screen), 80, true);

        assertEquals("7", Preferences.getChangeFilter(app));
        assertEquals("22", Preferences.getChangePhotoFrame(app));
        assertTrue(Preferences.getInteractive(app));
        assertTrue(Preferences.getTransparent(app));
        assertTrue(Preferences.getMainScreensKeepOn(app));
        assertEquals(45, Preferences.getSpeedBar(app));
        assertEquals(10, Preferences.getDarknessBar(app));
        assertEquals(80, Preferences.getDarknessCubeBar(app));
    }

    @Test
    public void sliderKeepsItsValueWithinItsRangeAndARefusedChange() {
        Preferences screen = Robolectric.setupActivity(Preferences.class);
        SeekBarPreference speed = (SeekBarPreference) screen.findPreference("speedBar");
        assertNotNull(speed);

        // Values past the ends are clamped: 150 is stored as 100 and -5 as 0, so the slider keeps
        // to 0-100.
        speed.onProgressChanged(new SeekBar(screen), 150, true);
        assertEquals(100, Preferences.getSpeedBar(context()));
        speed.onProgressChanged(new SeekBar(screen), -5, true);
        assertEquals(0, Preferences.getSpeedBar(context()));

        // A listener that returns false refuses every change. The stored value stays at 0 from the
        // clamped -5 above.
        speed.setOnPreferenceChangeListener((preference, value) -> false);
        SeekBar bar = new SeekBar(screen);
        speed.onProgressChanged(bar, 70, true);
        assertEquals(0, Preferences.getSpeedBar(context()));
        // The refused 70 is also taken back on the bar passed in, which is set to the stored 0.
        assertEquals(0, bar.getProgress());
    }
}
