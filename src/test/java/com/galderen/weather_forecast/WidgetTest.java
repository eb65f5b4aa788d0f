/*
 * Checks what placed widgets draw and how the WidgetHorizontal provider answers the enable, delete
 * and disable broadcasts. setUp subscribes and fetches a report before each test, so every widget
 * is placed by a paying user and drawn from that report. place() reuses WidgetSettingTest's open()
 * and placeWidget() and taps through the configuration screen as a user would, so a widget's
 * settings come only from that screen. Drawn views are read back from the shadow AppWidgetManager
 * by id, and broadcast() sends the provider the launcher's intents and idles the looper so they
 * are handled before the asserts.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.subscribe;
import static testing.TestSupport.taskAlarm;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.BillingManager;
import com.galderen.weather_forecast.widgets.WidgetHorizontal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.model.WeatherReport;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;
import geocoding.GeocodingService;
import testing.WeatherKitRule;

// The home-screen widgets: each placed one drawn in its style, and the provider's add and remove.
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * A fresh server per test, with the base URL set before setUp, so its fetchWeather call has a
     * server to reach.
     */
    @Rule
    public final WeatherKitRule weatherKit = new WeatherKitRule();
    private Application app;
    /**
     * Fetched in setUp; the asserts compare the widgets' texts with its current values.
     */
    private WeatherReport report;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BillingManager.clearTestData();
        GeocodingService.clearTestData();
        GeocodingService.addTestPlace("Accra", "Greater Accra", "Ghana", "GH", 11.5, 20.5);
        AppSettings.mainSettings(app).edit().putBoolean("isInitialSetupDone", true).commit();
        // Subscribing keeps the upgrade overlay away, so the preview taps in place() save instead
        // of being blocked.
        subscribe(app);
        report = WeatherHelper.fetchWeather(app, 11.5, 20.5, null);
    }

    // The user places a widget and picks its style (styles 3, 4, 6 through the sheet and Pin).
    private int place(int widgetId, String style, boolean light, boolean highLow) {
        WidgetSettingActivity screen = WidgetSettingTest.open(widgetId);
        switch (style) {
            // Styles 1, 2 and 5 save on the tap itself and finish the screen, so they return
            // before the sheet steps.
            case "widget_style_1": screen.binding.styleOnePreview.root.performClick(); return widgetId;
            case "widget_style_2": screen.binding.styleTwoPreview.root.performClick(); return widgetId;
            case "widget_style_5": screen.binding.widgetEView.root.performClick(); return widgetId;
            case "widget_style_3": screen.binding.widgetCView.root.performClick(); break;
            case "widget_style_4": screen.binding.widgetDView.root.performClick(); break;
            // Any other name falls through to style six's view, which is how "widget_style_6" is
            // placed.
            default: screen.binding.widgetFView.root.performClick();
        }
        // Both flags toggle the sheet's switches, so false keeps the sheet's starting state; the
        // second test shows that state is the dark theme even for a widget placed light before.
        if (light) {
            screen.binding.wcMenu.lightThemeView.performClick();
        }
        if (highLow) {
            screen.binding.wcMenu.highLowTempSwitch.performClick();
        }
        screen.binding.wcMenu.pinButton.performClick();
        // Asserting the finish here makes a failed save show up at the place() call, not later as
        // a missing view.
        assertTrue(screen.isFinishing());
        return widgetId;
    }

    /**
     * Places a fresh widget; the four-argument form also reconfigures an id that already exists.
     */
    private int place(String style, boolean light, boolean highLow) {
        return place(WidgetSettingTest.placeWidget(app), style, light, highLow);
    }

    private View widget(int id) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    /**
     * Reads the tint from the icon's color filter; no filter gives 0, which is what a dark-themed
     * icon shows in the second test. A filter of another class than PorterDuffColorFilter would
     * throw ClassCastException.
     */
    private static int tint(View icon) {
        PorterDuffColorFilter filter = (PorterDuffColorFilter) ((ImageView) icon).getColorFilter();
        return filter == null ? 0 : filter.getColor();
    }

    // What the launcher sends the provider; a removal names the one widget removed.
    private void broadcast(String action, int... id) {
        // Naming the provider's component makes the broadcast explicit, so only WidgetHorizontal
        // receives it.
        Intent intent = new Intent(action).setComponent(new ComponentName(app, WidgetHorizontal.class));
        // Only the first id is sent; enable and disable are called with none.
        if (id.length > 0) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id[0]);
        }
        app.sendBroadcast(intent);
        // Robolectric delivers the broadcast through the main looper, so it must be idled before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPlacedWidgetIsDrawnInItsStyleAndATapOpensTheApp() {
        String degree = app.getString(R.string.degree_symbol);
        // Read from the resource rather than written as a literal, so the check follows the app's
        // color; the light theme tints the icons of styles 3 and 4 with it.
        int black = app.getColor(R.color.colorBlack);
        int one = place("widget_style_1", false, false);
        int two = place("widget_style_2", false, false);
        // Six widgets with their own ids in one test, each drawn only from its own settings.
        int three = place("widget_style_3", true, true);
        int four = place("widget_style_4", true, false);
        int five = place("widget_style_5", false, false);
        int six = place("widget_style_6", false, false);

        assertEquals(report.current.temperature + degree, ((TextView) widget(one).findViewById(R.id.style_one_current_temperature_tv)).getText().toString());
        assertEquals(report.current.conditionText, ((TextView) widget(one).findViewById(R.id.style_one_current_condition_tv)).getText().toString());
        // Style two joins temperature and feels-like: 30 and 33 give "30", the degree string, ",
        // Feels 33" and the degree string again.
        assertEquals(report.current.temperature + degree + ", Feels " + report.current.feelsLike + degree,
                ((TextView) widget(two).findViewById(R.id.style_two_current_temperature_tv)).getText().toString());
        assertEquals(View.VISIBLE, widget(three).findViewById(R.id.glimpse_high_low_temp_view).getVisibility());
        // The alert view shows because style three's alert option was left as the sheet opened it,
        // unlike in WidgetSettingTest where it was switched off.
        assertEquals(View.VISIBLE, widget(three).findViewById(R.id.glimpse_alert_view).getVisibility());
        assertEquals(black, tint(widget(three).findViewById(R.id.wc_current_icon_iv)));
        assertEquals(black, tint(widget(four).findViewById(R.id.wd_current_icon_iv)));
        // For styles 4, 5 and 6 only the presence of a drawable is checked, not which image it is.
        assertNotNull(((ImageView) widget(four).findViewById(R.id.metro_date_iv)).getDrawable());
        assertNotNull(((ImageView) widget(five).findViewById(R.id.informative_current_icon_iv)).getDrawable());
        assertNotNull(((ImageView) widget(six).findViewById(R.id.stylish_month_iv)).getDrawable());
        assertEquals(View.GONE, widget(six).findViewById(R.id.stylish_current_icon_bg_iv).getVisibility());

        // A click on the applied root view fires its pending intent, and the shadow application
        // records the activity it starts.
        widget(one).findViewById(R.id.style_one_root_frame_layout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aWidgetSetBackToDarkLosesItsLightTint() {
        // Placed light without high/low: the icon is tinted black and the high/low view is gone.
        int id = place("widget_style_3", true, false);
        assertEquals(app.getColor(R.color.colorBlack), tint(widget(id).findViewById(R.id.wc_current_icon_iv)));
        assertEquals(View.GONE, widget(id).findViewById(R.id.glimpse_high_low_temp_view).getVisibility());

        // Reopening the screen for the same id and pinning with light off rewrites the theme to 1
        // and redraws the widget without a filter, so tint() gives 0.
        place(id, "widget_style_3", false, false);

        assertEquals(1, AppSettings.getWidgetTheme(id, app, "widget_style_3"));
        assertEquals(0, tint(widget(id).findViewById(R.id.wc_current_icon_iv)));
    }

    @Test
    public void theFirstWidgetArmsTheTaskAndTheLastOneRemovedCancelsItAndItsSettings() {
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        // The refresh alarm is the one with dayNight 0; its trigger time is not after now, so it
        // is due at once.
        ShadowAlarmManager.ScheduledAlarm alarm = taskAlarm(app, 0);
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis());

        int id = place("widget_style_4", true, false);
        // Placing style four light writes its DarkColor key along with the other options.
        assertTrue(AppSettings.widgetSettings(app).contains(id + ".widget_style_4.DarkColor"));

        // Deleting the widget removes every option key of its style and drops its id from the
        // widget ids, not just the style entry.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_DELETED, id);
        for (String option : new String[] {"Theme", "DarkColor", "HighLowTemp", "Alert"}) {
            assertFalse(option, AppSettings.widgetSettings(app).contains(id + ".widget_style_4." + option));
        }
        assertTrue(AppSettings.getWidgetIds(app).isEmpty());

        // DISABLED, sent when the last widget goes, must cancel the refresh alarm, so taskAlarm
        // then finds none.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertNull(taskAlarm(app, 0));
    }
}
