/*
 * Drives the weather activity under Robolectric to check its saved-places menu. setUp stores an
 * own place, and each test writes saved places straight into the multi-place settings, builds a
 * fresh activity, waits for the view model's place list to reach the expected size and then opens
 * the bottom-sheet menu. Rows are read through the RecyclerView's view holders and compared with
 * the WeatherReport objects the view model holds, so expected text comes from the same reports
 * rather than fixed values. Clicks on rows, the close button, delete buttons and the add row then
 * change the selected place, the stored settings and the list, and the tests read all three back.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingManager;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.forecast.PlaceViewHolder;
import app.model.KeyedItem;
import app.model.WeatherReport;
import app.prefs.AppSettings;
import app.view2.WeatherHelper;
import app.weather.day.ForecastFragment;
import bindings.PlaceBinding;
import model.DailyForecast;
import geocoding.GeocodingService;
import testing.TestSupport;
import testing.WeatherKitRule;

// The saved places in the main screen's menu: their weather in the carousel, opening, closing,
// deleting and adding a place.
@RunWith(RobolectricTestRunner.class)
public class SavedPlacesTest {

    /**
     * Supplies the weather the activity loads; every report, temperature and alert compared below
     * comes from it.
     */
    @Rule
    public final WeatherKitRule weatherKit = new WeatherKitRule();
    private Application app;
    /**
     * Replaced by startAndOpenMenu, so a test that calls it twice works on the second activity
     * from then on.
     */
    private WeatherActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetViewModelFactory();
        app = RuntimeEnvironment.getApplication();
        // The geocoding and billing test data are static, so both are cleared to keep places and
        // purchases added by another test out of this one.
        GeocodingService.clearTestData();
        BillingManager.clearTestData();
        // The app raises these static flags when settings or places change; resetting them keeps
        // one test's changes from steering the next.
        ThisApp.forceRefresh = ThisApp.settingsChanged = ThisApp.needsRefresh = ThisApp.placeChanged = false;
        // GPS is turned off so the activity uses the stored place below rather than the device
        // location.
        AppSettings.mainSettings(app).edit().putBoolean("isInitialSetupDone", true).putBoolean("showTermsUpdate", false)
                .putBoolean("locationSetting", false).commit();
        // Bristol is the user's own place; its title is what leaving a saved place must bring
        // back.
        WeatherHelper.saveCurrentPlace(app, place("Bristol", 51.45, -2.58));
    }

    /**
     * Every name field gets the same string, and the detail line is derived as name + " region",
     * e.g. "Oslo region", which is what the rows are compared with.
     */
    private static KeyedItem place(String name, double lat, double lng) {
        KeyedItem place = new KeyedItem();
        place.shortName = place.name = place.placeName = name;
        place.extraDetails = name + " region";
        place.latitude = lat;
        place.longitude = lng;
        place.countryCode = "XX";
        return place;
    }

    // Saves places as the search dialog does, one millisecond apart so their order is known.
    private void saved(String... namesLatsLngs) {
        HashSet<String> names = new HashSet<>();
        // Arguments come in triples of name, latitude and longitude, so i steps by 3: Oslo is read
        // at i=0 and Madrid at i=3.
        for (int i = 0; i < namesLatsLngs.length; i += 3) {
            String name = namesLatsLngs[i];
            names.add(name);
            // Coordinates are stored as the raw long bits of the double; the timestamps 1000 + i
            // give Oslo 1000 and Madrid 1003, and the list shows them in that order.
            AppSettings.multiPlaceSettings(app).edit().putLong(name + "Latitude", Double.doubleToLongBits(Double.parseDouble(namesLatsLngs[i + 1])))
                    .putLong(name + "Longitude", Double.doubleToLongBits(Double.parseDouble(namesLatsLngs[i + 2])))
                    .putString(name + "PlaceExtraDetails", name + " region").putString(name + "PlaceCountryCode", "XX")
                    .putLong(name + "TimeStamp", 1000L + i).commit();
        }
        // A HashSet has no order of its own, so the carousel order comes from the timestamps, not
        // from this set.
        AppSettings.multiPlaceSettings(app).edit().putStringSet("allPlaces", names).commit();
    }

    private PlaceBinding menu() {
        // The main menu binding is cast to the places layout, which exposes the list, the empty
        // view, the add row and the settings view.
        return (PlaceBinding) activity.binding.mainMenu;
    }

    private ArrayList<WeatherReport> listed() {
        // The LiveData holds null until the first load finishes; an empty list lets waitFor poll
        // the size without a null check.
        ArrayList<WeatherReport> places = activity.weatherViewModel.places.getValue();
        return places == null ? new ArrayList<WeatherReport>() : places;
    }

    private void startAndOpenMenu(int placesExpected) {
        activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Both conditions are needed: the own place must be selected and the saved-place reports
        // loaded, or rows may be missing when the menu opens.
        waitFor(() -> activity.weatherViewModel.selectedPlace.getValue() != null && listed().size() == placesExpected);
        activity.binding.menuFab.performClick();
        // 3 is BottomSheetBehavior.STATE_EXPANDED; the click only starts the expansion, and the
        // wait lets it settle.
        waitFor(() -> activity.bottomSheetBehavior.getState() == 3);
    }

    private PlaceViewHolder row(int position) {
        RecyclerView list = menu().placesRecyclerView;
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // list is scrolled first and the wait covers the layout pass.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (PlaceViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private String title() {
        return activity.binding.titleTextView.getText().toString();
    }

    private TextView snackbarText() {
        // Searches the whole window, because the snackbar is attached to the decor view; returns
        // null while no snackbar is shown.
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void carouselShowsEverySavedPlaceAndHomeWithTheirWeather() {
        saved("Oslo", "59.91", "10.75", "Madrid", "40.42", "-3.70");
        // Madrid gets its own unit, "si", so its row shows a unit label while Oslo, with no unit
        // of its own, hides it.
        AppSettings.multiPlaceSettings(app).edit().putString("MadridUnitSetting", "si").commit();
        // Cardiff is tagged Home; Work is tagged on Bristol, the own place, and the expected count
        // of three shows that it is not listed again.
        WeatherHelper.savePlace(app, place("Cardiff", 51.48, -3.18), "Home");
        WeatherHelper.savePlace(app, place("Bristol", 51.45, -2.58), "Work");
        startAndOpenMenu(3);

        assertEquals(View.VISIBLE, menu().placesRecyclerView.getVisibility());
        assertEquals(View.GONE, menu().emptyPlacesView.getVisibility());
        assertEquals(3, menu().placesRecyclerView.getAdapter().getItemCount());
        // Home is listed after the searched places, at index 2.
        assertEquals("Cardiff", listed().get(2).place.shortName);

        PlaceViewHolder oslo = row(0);
        WeatherReport report = listed().get(0);
        // High and low come from the first day of the same report, so the expected strings follow
        // whatever weather the rule supplies.
        DailyForecast today = (DailyForecast) report.days.get(0);
        assertEquals("Oslo", oslo.shortNameView.getText().toString());
        assertEquals("Oslo region", oslo.extraDetailsView.getText().toString());
        // Oslo's detail line has no start drawable, while Cardiff, tagged Home, has one below.
        assertNull(oslo.extraDetailsView.getCompoundDrawablesRelative()[0]);
        assertEquals(report.current.temperature + "°", oslo.temperatureView.getText().toString());
        assertEquals(View.GONE, oslo.temperatureUnitView.getVisibility());
        assertEquals("High " + today.high + "°", oslo.highTemperatureView.getText().toString());
        assertEquals(", Low " + today.low + "°", oslo.lowTemperatureView.getText().toString());
        assertEquals(report.current.conditionText, oslo.conditionTextView.getText().toString());
        // Oslo's report carries alerts and the row shows the first one's title; Madrid's row hides
        // the alert view.
        assertEquals(View.VISIBLE, oslo.alertView.getVisibility());
        assertEquals(((model.WeatherAlert) report.alerts.get(0)).title, oslo.alertView.getText().toString());

        PlaceViewHolder madrid = row(1);
        assertEquals(View.GONE, madrid.alertView.getVisibility());
        assertEquals(View.VISIBLE, madrid.temperatureUnitView.getVisibility());
        assertEquals("C", madrid.temperatureUnitView.getText().toString());
        // The unit override reaches the weather request itself, not only the label.
        assertEquals("si", listed().get(1).request.units);
        // A row reused for a non-US place while the system is another non-US one hides its unit
        AppSettings.mainSettings(app).edit().putString("unitSetting", "uk").commit();
        // Binding position 0 into Madrid's holder puts Oslo there, which under the uk setting
        // shows "F"; binding position 1 again checks that the holder keeps no stale label.
        menu().placesRecyclerView.getAdapter().onBindViewHolder(madrid, 0);
        assertEquals("F", madrid.temperatureUnitView.getText().toString());
        menu().placesRecyclerView.getAdapter().onBindViewHolder(madrid, 1);
        assertEquals(View.GONE, madrid.temperatureUnitView.getVisibility());

        PlaceViewHolder cardiff = row(2);
        assertEquals("Cardiff", cardiff.shortNameView.getText().toString());
        assertNotNull(cardiff.extraDetailsView.getCompoundDrawablesRelative()[0]);
    }

    @Test
    public void noPlaceShowsTheEmptyViewAndHomeAloneIsListed() {
        // With no saved place and no Home tag, the list is hidden and the empty view is shown.
        startAndOpenMenu(0);
        assertEquals(View.VISIBLE, menu().emptyPlacesView.getVisibility());
        assertEquals(View.GONE, menu().placesRecyclerView.getVisibility());

        // A new activity is built so that the newly tagged Home place is loaded.
        WeatherHelper.savePlace(app, place("Cardiff", 51.48, -3.18), "Home");
        startAndOpenMenu(1);
        assertEquals(View.GONE, menu().emptyPlacesView.getVisibility());
        assertEquals(View.VISIBLE, menu().placesRecyclerView.getVisibility());
        assertEquals("Cardiff", row(0).shortNameView.getText().toString());
    }

    @Test
    public void openingAPlaceShowsItsWeatherAndBackOrCloseReturnsToTheOwn() {
        saved("Oslo", "59.91", "10.75");
        startAndOpenMenu(1);
        // Kept by identity: selectedPlace holds these same report objects, so == tells the own
        // weather from Oslo's.
        WeatherReport own = activity.weatherViewModel.weatherReport.getValue();
        WeatherReport oslo = listed().get(0);

        // While a saved place is shown, the close button appears, the rating button hides and
        // pull-to-refresh is off.
        row(0).itemView.performClick();
        assertEquals(View.VISIBLE, activity.binding.placeCloseButton.getVisibility());
        assertEquals(View.GONE, activity.binding.ratingMenuButton.getVisibility());
        assertFalse(activity.binding.refreshLayout.isEnabled());
        waitFor(() -> activity.weatherViewModel.selectedPlace.getValue() == oslo);
        // 4 is BottomSheetBehavior.STATE_COLLAPSED: choosing a place folds the menu away.
        assertEquals(4, activity.bottomSheetBehavior.getState());
        assertEquals("Oslo", title());
        // "f0" is the tag that ViewPager2's FragmentStateAdapter gives the page with item id 0.
        ForecastFragment page = (ForecastFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(oslo.current.temperature + "°", page.binding.currentTemp.getText().toString());
        assertEquals(View.GONE, page.binding.lastUpdatedRow.getVisibility());

        // Back leaves the saved place, not the activity, and returns to the own report.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> activity.weatherViewModel.selectedPlace.getValue() == own);
        assertEquals("Bristol", title());
        assertFalse(activity.showingPlaces);
        assertEquals(View.GONE, activity.binding.placeCloseButton.getVisibility());

        // The second round uses the close button instead of back and must end in the same state.
        activity.binding.menuFab.performClick();
        waitFor(() -> activity.bottomSheetBehavior.getState() == 3);
        row(0).itemView.performClick();
        waitFor(() -> activity.weatherViewModel.selectedPlace.getValue() == oslo);
        activity.binding.placeCloseButton.performClick();
        waitFor(() -> activity.weatherViewModel.selectedPlace.getValue() == own);
        assertEquals("Bristol", title());
        assertEquals(View.GONE, activity.binding.placeCloseButton.getVisibility());
    }

    @Test
    public void deletingRemovesThePlaceFromStorageTheListAndTheScreen() {
        saved("Oslo", "59.91", "10.75", "Madrid", "40.42", "-3.70");
        WeatherHelper.savePlace(app, place("Cardiff", 51.48, -3.18), "Home");
        startAndOpenMenu(3);
        WeatherReport own = activity.weatherViewModel.weatherReport.getValue();

        // Oslo is opened first so that deleting it covers removing the place on screen, which
        // falls back to the own weather.
        row(0).itemView.performClick();
        waitFor(() -> "Oslo".equals(title()));
        activity.binding.menuFab.performClick();
        waitFor(() -> activity.bottomSheetBehavior.getState() == 3);
        row(0).deleteButton.performClick();
        waitFor(() -> activity.weatherViewModel.selectedPlace.getValue() == own);
        assertEquals("Bristol", title());
        // Deletion removes the name from allPlaces and also the place's own keys, not just the
        // row.
        assertEquals(new HashSet<>(Arrays.asList("Madrid")), AppSettings.multiPlaceSettings(app).getStringSet("allPlaces", null));
        assertFalse(AppSettings.multiPlaceSettings(app).contains("OsloLatitude"));
        assertEquals(2, menu().placesRecyclerView.getAdapter().getItemCount());
        assertEquals("Madrid", row(0).shortNameView.getText().toString());

        PlaceViewHolder home = row(1);
        // After two clicks on Home's delete button the tag is cleared: its short name reads back
        // as "Planet Earth" and its row is gone.
        home.deleteButton.performClick();
        home.deleteButton.performClick();
        assertEquals("Planet Earth", AppSettings.getPlaceShortName(app, "Home"));
        assertEquals(1, menu().placesRecyclerView.getAdapter().getItemCount());
        row(0).deleteButton.performClick();
        // Runs the tasks posted to the main looper so the storage and adapter changes from the
        // last delete have landed.
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the last place drops the allPlaces key entirely, so it reads back as null
        // rather than as an empty set.
        assertNull(AppSettings.multiPlaceSettings(app).getStringSet("allPlaces", null));
        assertEquals(0, menu().placesRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, menu().emptyPlacesView.getVisibility());
    }

    @Test
    public void addingAPlaceSearchesChoosesItsUnitsAndListsItsWeather() throws Exception {
        startAndOpenMenu(0);
        // On a free account the add row shows the upgrade snackbar and opens no search dialog.
        menu().contentView.performClick();
        waitFor(() -> snackbarText() != null);
        assertEquals("This needs the True Experience", snackbarText().getText().toString());
        assertNull(activity.searchDialog);

        // A purchase whose purchaseState is 1, Purchase.PurchaseState.PURCHASED, makes the account
        // paid; its signature is left empty.
        BillingManager.addTestPurchase(new Purchase("{\"productIds\":[\"1_month_of_weather\"],\"purchaseState\":1}", ""));
        GeocodingService.addTestPlace("Lima", "Lima", "Peru", "PE", -12.05, -77.04);
        // A new activity is built so it sees the purchase, and the wait on AppSettings.E holds
        // back the click until that check passes.
        startAndOpenMenu(0);
        waitFor(() -> AppSettings.E(app));
        menu().contentView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The menu's settings view hides while the dialog is up and shows again once a place is
        // chosen.
        assertEquals(View.GONE, menu().settingsView.getVisibility());
        EditText box = dialog.findViewById(R.id.search_diag_search_box);
        TextView result = dialog.findViewById(R.id.search_diag_results_text_view);
        Button select = dialog.findViewById(R.id.search_diag_select_button);

        // Enter on an empty box reports "No results" and keeps Select hidden.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "No results".contentEquals(result.getText()));
        assertEquals("No results", result.getText().toString());
        assertEquals(View.GONE, select.getVisibility());

        box.setText("lim");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> select.getVisibility() == View.VISIBLE);
        // A prefix is enough to match the test place; the result line joins name, region and
        // country with commas.
        assertEquals("Lima, Lima, Peru", result.getText().toString());
        // Editing the text resets the result and hides Select, so Select refers to the text last
        // searched.
        box.setText("lima");
        assertEquals(View.GONE, select.getVisibility());
        assertEquals("Result will appear here..", result.getText().toString());
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> select.getVisibility() == View.VISIBLE);
        // The options button reveals the unit choice; metric is stored for the place as "si" and
        // shows as "C" on its row.
        dialog.findViewById(R.id.search_options_button).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.place_unit_layout).getVisibility());
        dialog.findViewById(R.id.radio_metric).performClick();
        select.performClick();
        // Saving and dismissing run on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, menu().settingsView.getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("Lima")), AppSettings.multiPlaceSettings(app).getStringSet("allPlaces", null));
        assertEquals("si", AppSettings.multiPlaceSettings(app).getString("LimaUnitSetting", null));

        waitFor(() -> listed().size() == 1);
        PlaceViewHolder lima = row(0);
        assertEquals("Lima", lima.shortNameView.getText().toString());
        assertEquals("C", lima.temperatureUnitView.getText().toString());

        // Adding the same place again is refused with a snackbar, and the list keeps one entry.
        menu().contentView.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        EditText box2 = again.findViewById(R.id.search_diag_search_box);
        box2.setText("lima");
        box2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> again.findViewById(R.id.search_diag_select_button).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.search_diag_select_button).performClick();
        // Waits for the Lima message in particular, not for any snackbar.
        waitFor(() -> snackbarText() != null && snackbarText().getText().toString().startsWith("Lima"));
        assertEquals("Lima is already in the list", snackbarText().getText().toString());
        assertEquals(1, listed().size());
    }
}
