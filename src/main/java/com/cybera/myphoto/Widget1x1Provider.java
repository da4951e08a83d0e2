/*
 * Runs a 1x1 home-screen widget whose image, once tapped, opens the Preferences screen. onUpdate
 * wires the tap to a broadcast aimed back at this provider, and onReceive turns that broadcast
 * into an activity launch. onReceive also handles a "widget_change_image" action by bumping a
 * numeric "changeFilter" preference.
 */
package com.cybera.myphoto;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import app.media.ErrorLogger;

public class Widget1x1Provider extends AppWidgetProvider {

    protected PendingIntent createPendingIntent(Context context, String actionString) {
        Intent intent = new Intent(context, Widget1x1Provider.class);
        intent.setAction(actionString);
        // With request code 0 and no flags, calls that pass the same action get back the same
        // PendingIntent.
        return PendingIntent.getBroadcast(context, /* no requestCode */ 0, intent, /* no flags */ 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass sends standard widget broadcasts such as updates to onUpdate; custom
        // actions fall through to the checks below.
        super.onReceive(context, intent);
        if ("widget_change_image".equals(intent.getAction())) {
            // The stored filter is a numeric string, so "2" is saved back as "3"; a non-numeric
            // value makes parseInt throw.
            int nextFilter = Integer.parseInt(Preferences.getChangeFilter(context))+1;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("changeFilter",""+nextFilter);
            editor.commit();
        }

        if ("widget_settings".equals(intent.getAction())) {
            try {
                Intent settingsIntent = new Intent(Intent.ACTION_MAIN)
                        .setClass(context, Preferences.class);
                settingsIntent.putExtra("DOUBLE_CLICK_ACCESS", "DOUBLE_CLICK_ACCESS");
                // FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb onward, so older devices get
                // just the two flags below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A receiver context has no task of its own, so an activity started from it needs
                // NEW_TASK.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(settingsIntent);
            } catch (Exception e) {
                try {
                    ErrorLogger.log(this.getClass().getName(),
                            Thread.currentThread().getStackTrace()[2].getMethodName(),
                            "",
                            e);
                } catch (Exception error) {
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_1x1);

        ComponentName me = new ComponentName(context, Widget1x1Provider.class);
        views.setOnClickPendingIntent( R.id.widget1x1_image, createPendingIntent(context, "widget_settings"));

        // Updating by component rather than by appWidgetIds gives every placed instance these
        // views.
        appWidgetManager.updateAppWidget(me, views);
    }

}
