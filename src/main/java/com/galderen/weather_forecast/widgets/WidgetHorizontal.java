/*
 * Home-screen widget provider that keeps the background task chain tied to the widget's presence.
 * The framework calls onEnabled when the first instance is placed and onDisabled when the last is
 * removed, so scheduling is turned on and off there. On deletion each widget's stored preferences
 * are removed from widget settings, and its id is dropped from the stored set of widget ids.
 */
package com.galderen.weather_forecast.widgets;

import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.callbacks.AppHelpers;
import app.prefs.AppSettings;

import java.util.HashSet;
import java.util.Set;

public class WidgetHorizontal extends AppWidgetProvider {
    @Override
    public final void onEnabled(final Context context) {
        AppHelpers.scheduleBackgroundTasks(context, true);
    }

    @Override
    public final void onDisabled(final Context context) {
        AppHelpers.scheduleBackgroundTasks(context, false);
    }

    @Override
    public final void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (final int appWidgetId : appWidgetIds) {
            final String aId = String.valueOf(appWidgetId);
            // The saved id is read under the widget id's string and becomes part of every
            // per-widget key; "nothing" is used when none was saved.
            final String savedId = AppSettings.widgetSettings(context).getString(aId, "nothing");
            // Keys take the form id.savedId.Option, e.g. widget 17 with saved id abc gives
            // "17.abc.Theme".
            context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE).edit().remove(appWidgetId + "." + savedId + ".Theme").apply();
            context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE).edit().remove(appWidgetId + "." + savedId + ".DarkColor").apply();
            context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE).edit().remove(appWidgetId + "." + savedId + ".HighLowTemp").apply();
            context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE).edit().remove(appWidgetId + "." + savedId + ".Alert").apply();
            // Works on a copy so the set returned by AppSettings is not modified in place; the
            // edited copy is written back.
            final Set<String> wIDs = new HashSet<>(AppSettings.getWidgetIds(context));
            wIDs.remove(String.valueOf(appWidgetId));
            context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE).edit().putStringSet("widgetIds", wIDs).apply();
        }
    }
}
