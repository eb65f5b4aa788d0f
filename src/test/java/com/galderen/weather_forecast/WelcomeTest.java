/*
 * Checks the route into the app and the first-run wizard with Robolectric, using fake geocoding
 * places and fake device positions. WeatherActivity hands off to WelcomeActivity until
 * isInitialSetupDone is stored, and the wizard's final step sets that flag and starts the main
 * screen. The place step either names the device position from the nearest known place or searches
 * by text in a dialog, and both routes write placeShortName and the location-mode setting. Stored
 * settings outlive each test, so a test that needs first-run conditions relies on them not being
 * set.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.deviceAt;
import static testing.TestSupport.idle;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import app.prefs.AppSettings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import geocoding.GeocodingService;
import testing.TestSupport;

// Start and first run: the launcher screen, the welcome wizard and its place and unit steps.
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Geocoding test places are static and would otherwise leak between tests;
        // isInitialSetupDone is never set here, so each test starts as a first run.
        GeocodingService.clearTestData();
    }

    @Test
    public void firstLaunchOpensTheWizardAndALaterOneStays() {
        // Only create() runs: without the setup flag the activity finishes at once and starts the
        // wizard, so the later lifecycle steps are not needed.
        WeatherActivity first = Robolectric.buildActivity(WeatherActivity.class).create().get();
        assertTrue(first.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // With setup done and location mode off, a fully set-up screen stays open and starts
        // nothing else.
        AppSettings.mainSettings(app).edit().putBoolean("isInitialSetupDone", true).putBoolean("locationSetting", false).commit();
        WeatherActivity later = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertFalse(later.isFinishing());
        assertEquals(null, shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void wizardMovesThroughItsStepsAndLetsGoFinishesSetup() {
        // Registers a real widget with Robolectric's AppWidgetManager and lists its id, so the
        // wizard can be seen resetting it to its default view.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(com.galderen.weather_forecast.widgets.WidgetHorizontal.class, R.layout.widget_a);
        AppSettings.widgetSettings(app).edit().putStringSet("widgetIds", Collections.singleton(String.valueOf(widgetId))).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.widget_default_view));

        // Next goes from the welcome step to the place step and Back returns; two further taps
        // reach the unit step.
        welcome.binding.nextButton.performClick();
        assertEquals(View.VISIBLE, welcome.binding.placeLayout.getVisibility());
        welcome.binding.backButton.performClick();
        assertEquals(View.VISIBLE, welcome.binding.welcomeLayout.getVisibility());
        welcome.binding.nextButton.performClick();
        welcome.binding.nextButton.performClick();
        assertEquals(View.VISIBLE, welcome.binding.unitLayout.getVisibility());

        ((RadioButton) welcome.binding.unitSettingLayout.metricRadioButton).performClick();
        ((RadioButton) welcome.binding.unitSettingLayout.ukRadioButton).performClick();
        assertTrue(((RadioButton) welcome.binding.unitSettingLayout.ukRadioButton).isChecked());
        assertFalse(((RadioButton) welcome.binding.unitSettingLayout.metricRadioButton).isChecked());
        assertEquals("uk", AppSettings.getUnitSetting(app));

        // Next on the last step marks setup done, starts the main screen and finishes the wizard.
        welcome.binding.nextButton.performClick();
        assertTrue(AppSettings.mainSettings(app).getBoolean("isInitialSetupDone", false));
        assertEquals(WeatherActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void gpsNamesTheNearestKnownPlaceAndNoneFarFromAll() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The device sits a few kilometres from the Paris test place and far from Lyon, so Paris
        // is the nearest known place.
        deviceAt(app, 48.9, 2.4);
        GeocodingService.addTestPlace("Lyon", "Auvergne-Rhone-Alpes", "France", "FR", 45.76, 4.84);
        GeocodingService.addTestPlace("Paris", "Ile-de-France", "France", "FR", 48.85, 2.35);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.binding.nextButton.performClick();
        welcome.binding.gpsLayout.performClick();
        idle();

        assertEquals("Paris", AppSettings.mainSettings(app).getString("placeShortName", ""));
        assertTrue(AppSettings.isLocationSetting(app));
        assertEquals(View.VISIBLE, welcome.binding.nextButton.getVisibility());

        // This position is roughly 200 km from both test places, so no place is named and the
        // failure message is shown with an empty place name.
        deviceAt(app, 47.2, 3.6);
        welcome.binding.gpsLayout.performClick();
        idle();
        assertTrue(TestSupport.screen(welcome).contains("Failed to get location"));
        assertEquals("", welcome.binding.placeNameTextView.getText().toString());
    }

    @Test
    public void searchFindsAPlaceAndOkSelectsIt() {
        GeocodingService.addTestPlace("Lisbon", "Lisboa", "Portugal", "PT", 38.72, -9.14);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.binding.nextButton.performClick();
        welcome.binding.searchLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText box = dialog.findViewById(R.id.search_diag_search_box);
        Button ok = dialog.findViewById(R.id.search_diag_select_button);
        TextView result = dialog.findViewById(R.id.search_diag_results_text_view);

        box.setText("lisb");
        // The search runs on the Enter key, after which OK appears beside the matching result.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertTrue(result.getText().toString().contains("Lisbon"));

        // Editing the text hides OK until the search runs again, so OK only acts on results for
        // the current text.
        box.setText("lisbo");
        assertEquals(View.GONE == ok.getVisibility() || View.INVISIBLE == ok.getVisibility(), true);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        // OK saves the chosen place and turns location mode off, so later loads use this place
        // rather than the device position.
        ok.performClick();
        assertEquals("Lisbon", AppSettings.mainSettings(app).getString("placeShortName", ""));
        assertFalse(AppSettings.isLocationSetting(app));
    }
}
