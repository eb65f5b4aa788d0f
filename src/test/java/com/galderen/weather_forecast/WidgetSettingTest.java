/*
 * Tests the widget configuration screen under Robolectric. Each test starts from an empty billing
 * store, one known place at 11.5, 20.5 and the initial setup marked done, then opens the screen
 * for a widget registered with the shadow AppWidgetManager. open() and placeWidget() are
 * package-level statics because WidgetTest drives the same screen to place its widgets. Tests that
 * need previews first subscribe and fetch weather from WeatherKitRule's local server, since the
 * screen shows the fetched report's values and otherwise shows a message. The asserts then read
 * the activity's result, the widget settings prefs and the views drawn into the widget.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.subscribe;
import static testing.TestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.billing.BillingManager;
import com.galderen.weather_forecast.widgets.WidgetHorizontal;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.WeatherReport;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;
import geocoding.GeocodingService;
import testing.WeatherKitRule;

// The widget configuration screen that the launcher opens when a widget is placed.
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingTest {

    @Rule
    public final WeatherKitRule weatherKit = new WeatherKitRule();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The billing stub keeps its purchases in static lists that outlive a test; clearing them
        // makes every test start unsubscribed until it calls subscribe.
        BillingManager.clearTestData();
        GeocodingService.clearTestData();
        // The only place the tests know; its coordinates are the ones every fetchWeather call
        // below passes.
        GeocodingService.addTestPlace("Accra", "Greater Accra", "Ghana", "GH", 11.5, 20.5);
        // commit writes synchronously, so the flag is in place before any screen reads it; the
        // last test shows that with it false the upgrade overlay stays hidden.
        AppSettings.mainSettings(app).edit().putBoolean("isInitialSetupDone", true).commit();
    }

    // The launcher places a widget and opens the configuration screen for it.
    static WidgetSettingActivity open(int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        // INVALID_APPWIDGET_ID means no extra at all, which is how the third test builds a
        // configure intent that names no widget.
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        }
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        WidgetSettingActivity screen = Robolectric.buildActivity(WidgetSettingActivity.class, intent).setup().get();
        // The screen's state is not ready when setup returns; waiting until the colors LiveData
        // has a value or the error message shows lets callers assert at once.
        waitFor(() -> screen.colorsLiveData.getValue() != null || screen.binding.messageText.getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Registers a new WidgetHorizontal widget and returns its id, so getViewFor(id) can later read
     * what was drawn into it.
     */
    static int placeWidget(Application app) {
        return shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetHorizontal.class, R.layout.widget_default);
    }

    @Test
    public void styleOneSavesAtOnceReturnsTheIdAndDrawsTheWidget() throws Exception {
        subscribe(app);
        WeatherReport report = WeatherHelper.fetchWeather(app, 11.5, 20.5, null);
        int id = placeWidget(app);
        WidgetSettingActivity screen = open(id);
        // Preview and placed widget must both show the temperature followed by the degree string;
        // a temperature of 31 gives "31" plus that string.
        String temperature = report.current.temperature + app.getString(R.string.degree_symbol);
        assertEquals(View.VISIBLE, screen.binding.previewContainer.getVisibility());
        assertEquals(temperature, screen.binding.styleOnePreview.temperatureText.getText().toString());
        // The style-two preview shows the condition text, so both previews come from the same
        // report.
        assertEquals(report.current.conditionText, screen.binding.styleTwoPreview.descriptionText.getText().toString());

        // Style one has no options: this tap alone saves, sets the result and finishes, with no
        // sheet.
        screen.binding.styleOnePreview.root.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The launcher reads the id back from the result intent; the -1 default makes a missing
        // extra fail the assert.
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(AppSettings.getWidgetIds(app).contains(String.valueOf(id)));
        // The style is stored under the widget id as a string, with the style name as the value.
        assertEquals("widget_style_1", AppSettings.widgetSettings(app).getString(String.valueOf(id), null));
        // getViewFor gives the views last applied to this id, so this checks that saving also
        // redrew the widget immediately.
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals(temperature, ((android.widget.TextView) widget.findViewById(R.id.style_one_current_temperature_tv)).getText().toString());
    }

    @Test
    public void styleThreeOpensTheSheetWhoseOptionsPinSaves() throws Exception {
        subscribe(app);
        WeatherHelper.fetchWeather(app, 11.5, 20.5, null);
        int id = placeWidget(app);
        WidgetSettingActivity screen = open(id);

        // Style three has options, so its tap opens the bottom sheet instead of saving; running
        // the looper a second on its clock lets the sheet settle at STATE_EXPANDED.
        screen.binding.widgetCView.root.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.bottomSheetBehavior.getState());
        // While the sheet is open the style 4 settings are hidden, and the preview shows its alert
        // view until the alert switch below turns it off.
        assertEquals(View.GONE, screen.binding.style4Settings.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.widgetCView.alertView.getVisibility());

        screen.binding.wcMenu.lightThemeView.performClick();
        assertEquals(View.VISIBLE, screen.binding.wcMenu.secondThemeOptions.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.wcMenu.lightIndicator.getVisibility());
        // Each switch toggles from the preview's current state: high/low starts hidden and is
        // shown, alert starts shown and is hidden, which is why the saved flags end up true and
        // false.
        screen.binding.wcMenu.highLowTempSwitch.performClick();
        assertEquals(View.VISIBLE, screen.binding.widgetCView.highLowTempView.getVisibility());
        screen.binding.wcMenu.alertSwitch.performClick();
        assertEquals(View.GONE, screen.binding.widgetCView.alertView.getVisibility());

        // A touch above the sheet collapses it; nothing is saved yet.
        long now = SystemClock.uptimeMillis();
        // A down event at (5, 5), the top-left corner of the window and outside the sheet, is
        // dispatched to the activity itself.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, screen.bottomSheetBehavior.getState());
        // Collapsing does not save; the options picked so far are kept, since Pin below still
        // stores them.
        assertNull(AppSettings.widgetSettings(app).getString(String.valueOf(id), null));
        assertEquals(View.VISIBLE, screen.binding.style4Settings.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.style6Settings.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.otherStyleSettings.getVisibility());

        // Pin works with the sheet collapsed and saves the style with every option chosen before
        // the collapse.
        screen.binding.wcMenu.pinButton.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("widget_style_3", AppSettings.widgetSettings(app).getString(String.valueOf(id), null));
        // The light theme is stored as 2 and dark as 1 (WidgetTest sets a widget back to dark and
        // reads 1); the icon style was never touched and reads 0.
        assertEquals(2, AppSettings.getWidgetTheme(id, app, "widget_style_3"));
        assertEquals(0, AppSettings.getWidgetIconStyle(id, app, "widget_style_3"));
        // Option keys are id, style and option name joined by dots, so widget 7 gives
        // "7.widget_style_3.HighLowTemp".
        assertTrue(AppSettings.widgetSettings(app).getBoolean(id + ".widget_style_3.HighLowTemp", false));
        // The defaults passed to the two getBoolean calls are the opposite of the expected values,
        // so each assert also fails when its key is missing.
        assertFalse(AppSettings.widgetSettings(app).getBoolean(id + ".widget_style_3.Alert", true));
    }

    @Test
    public void withoutAReportItSaysSoAndWithoutAnIdItCloses() {
        // No subscribe and no fetch here: with no report the screen shows the message instead of
        // the previews and stays open for the user to leave.
        WidgetSettingActivity screen = open(placeWidget(app));
        assertEquals(View.VISIBLE, screen.binding.messageText.getVisibility());
        assertEquals("There was an issue loading previews. Please open the app and refresh once.", screen.binding.messageText.getText().toString());
        assertEquals(View.GONE, screen.binding.previewContainer.getVisibility());
        assertFalse(screen.isFinishing());

        // A configure intent without an id ends in RESULT_CANCELED, which tells the launcher not
        // to keep the widget.
        WidgetSettingActivity noId = open(AppWidgetManager.INVALID_APPWIDGET_ID);
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());
    }

    @Test
    public void aFreeUserGetsTheUpgradeOverlayAndNothingIsSaved() throws Exception {
        // Weather is fetched but subscribe is not called, so after setUp's clear the store holds
        // no purchase and the user is on the free tier.
        WeatherHelper.fetchWeather(app, 11.5, 20.5, null);
        int id = placeWidget(app);
        WidgetSettingActivity screen = open(id);
        assertEquals(View.VISIBLE, screen.binding.widgetsEnablerLayout.root.getVisibility());

        // Tapping the overlay starts StoreActivity, which the shadow reports as the next started
        // activity.
        screen.binding.widgetsEnablerLayout.root.performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Even the one-tap style is blocked: the screen stays open with the default
        // RESULT_CANCELED, and neither the id list nor the style key is written.
        screen.binding.styleOnePreview.root.performClick();
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(AppSettings.getWidgetIds(app).isEmpty());
        assertNull(AppSettings.widgetSettings(app).getString(String.valueOf(id), null));

        // placeWidget gives a fresh id, so this opens a second screen that reads the flag just set
        // to false.
        AppSettings.mainSettings(app).edit().putBoolean("isInitialSetupDone", false).commit();
        assertEquals(View.GONE, open(placeWidget(app)).binding.widgetsEnablerLayout.root.getVisibility());
    }
}
