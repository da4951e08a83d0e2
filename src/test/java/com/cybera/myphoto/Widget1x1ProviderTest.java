/*
 * Creates a 1x1 widget and fires its settings PendingIntent. It checks that Preferences is started
 * in a new task, and that a widget_change_image broadcast moves changeFilter from its default 1 to
 * 2.
 */
package com.cybera.myphoto;

import static com.cybera.myphoto.TestFiles.context;
import static com.cybera.myphoto.TestFiles.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class Widget1x1ProviderTest {

    @Test
    public void tapOpensPreferencesAndChangeImageMovesToTheNextFilter() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
        widgets.createWidget(Widget1x1Provider.class, R.layout.widget_1x1);
        // FLAG_NO_CREATE returns null unless an equal PendingIntent, same target and action,
        // already exists. So a non-null result shows the provider registered the widget_settings
        // tap when the widget was created.
        PendingIntent tap = PendingIntent.getBroadcast(context(), 0,
                new Intent(context(), Widget1x1Provider.class).setAction("widget_settings"), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(tap);
        tap.send();
        // Broadcasts are delivered on the main looper, so it must be idled before the started
        // activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as a broadcast receiver.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        context().sendBroadcast(new Intent(context(), Widget1x1Provider.class).setAction("widget_change_image"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", pref("changeFilter"));
    }
}
