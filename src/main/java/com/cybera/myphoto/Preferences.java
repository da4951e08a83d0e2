/*
 * Shows the settings screen built from R.xml.preferences and offers static getters that each read
 * one value from the default shared preferences. Each getter has its own fallback for a key that
 * was never saved. The getters need only a Context, so callers can read settings without opening
 * this screen. They return whatever the screen or other code last wrote under the same key.
 */
package com.cybera.myphoto;

import app.media.AppConstants;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

// settings screen, and the getters that read the saved settings
@SuppressWarnings("deprecation")
public class Preferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Filter, frame and background choices are stored as strings, not ints, and default to "1".
     * CubeRendererTest shows an unknown filter value being written back as "1".
     */
    public static String getChangeFilter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("changeFilter", "1");
    }

    public static String getChangePhotoFrame(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("changePhotoFrame", "1");
    }

    public static String getChangeBackground(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("changeBackground", "1");
    }

    /**
     * With nothing saved, the fallback is the key itself, so the photo name becomes
     * "mainPhotoIn3d". The crop and menu tests find that photo saved as mainPhotoIn3d.jpg in the
     * images folder.
     */
    public static String getMainPhotoIn3d(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mainPhotoIn3d", "mainPhotoIn3d");
    }

    public static String getMainPhotoForBackground(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mainPhotoForBackground", "mainPhotoForBackground");
    }

    /**
     * The bar values fall back to 30, 60 and 50 when unset. Like every getInt here, this throws
     * ClassCastException if the key holds a value of another type.
     */
    public static int getSpeedBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("speedBar", 30);
    }

    public static int getDarknessBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("darknessBar", 60);
    }

    public static int getDarknessCubeBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("darknessCubeBar", 50);
    }

    public static boolean getInteractive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("interactive", false);
    }

    public static boolean getTransparent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("transparent", false);
    }

    public static boolean getMainScreensKeepOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mainScreensKeepOn", false);
    }

    /**
     * Year and day of year, both 0 when unset, mark the last ad-free day. MenuTakeImagenTest shows
     * ads off through that day and on after it, so the unset 0/0 leaves ads on.
     */
    public static int getYearNoAds(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("yearNoAds", 0);
    }

    public static int getDayOfYearNoAds(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("dayOfYearNoAds", 0);
    }

    /**
     * Falls back to AppConstants.maxPixelsHigh when no quality was saved.
     */
    public static int getVideoQuality(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("videoQuality", AppConstants.maxPixelsHigh);
    }
}
