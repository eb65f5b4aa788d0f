/*
 * Exercises the weather data layer from fetch to storage. A fetch through this package's
 * WeatherHelper goes to the service that WeatherKitRule answers. AppHelpers parses the response
 * into a WeatherReport, the raw text is written to a cache file, and GeocodingService names the
 * place, using test places that each test clears first. Other tests read that cache back, parse
 * one raw response under three unit settings, check alerts and next-hour data by coordinate, order
 * saved places by timestamp, and drive the refused-fetch and broken-cache paths. Stored places are
 * read through the WeatherHelper in app.view2.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callbacks.AppHelpers;
import app.model.KeyedItem;
import app.model.WeatherReport;
import util.FileUtil;
import geocoding.GeocodingService;
import testing.WeatherKitRule;

// The weather data: WeatherKit fetched from the stand-in server, parsed, cached; places kept.
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {

    @Rule
    public final WeatherKitRule weatherKit = new WeatherKitRule();
    private Application context;

    @Before
    public void setUp() {
        // Geocoding test places are static and outlive a test, so they are cleared before each
        // one; otherwise a place added earlier could name this test's coordinates.
        GeocodingService.clearTestData();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void fetchParsesCachesAndSavesTheFoundPlace() throws Exception {
        // The place sits at exactly the fetched coordinates, so the geocoder names both the report
        // and the saved place "Bristol".
        GeocodingService.addTestPlace("Bristol", "England", "United Kingdom", "GB", 51.45, -2.58);

        WeatherReport report = WeatherHelper.fetchWeather(context, 51.45, -2.58, null);

        assertTrue(report.isCurrent);
        assertEquals("Bristol", report.place.shortName);
        // Ten days come back; the first carries hourly data and the last has none, so the hourly
        // list stops before the final day.
        assertEquals(10, report.days.size());
        assertFalse(report.days.get(0).hours.isEmpty());
        assertTrue(report.days.get(9).hours.isEmpty());
        // The fetch writes the raw response to this file, and loadCachedWeather reads it back
        // further down.
        assertTrue(new File(context.getCacheDir(), "weather_kit_response.text").exists());
        // The found place is stored as the current place, with region and country joined by ", "
        // into extraDetails.
        KeyedItem saved = app.view2.WeatherHelper.loadCurrentPlace(context);
        assertEquals("Bristol", saved.shortName);
        assertEquals("England, United Kingdom", saved.extraDetails);
        assertEquals(51.45, saved.latitude, 0);

        // A report rebuilt from the cache is marked not current, yet it holds the same values as
        // the live one.
        WeatherReport cached = WeatherHelper.loadCachedWeather(context);
        assertFalse(cached.isCurrent);
        assertEquals(report.current.temperature, cached.current.temperature);
    }

    @Test
    public void unitsSetTemperatureAndWind() throws Exception {
        // The expected numbers are read from the same raw response that the three parses below
        // use, so the checks hold whatever values the service returns here.
        String json = AppHelpers.fetchWeatherKitJson(context, 10.5, 20.5, "XX");
        JSONObject current = new JSONObject(json).getJSONObject("currentWeather");
        double celsius = current.getDouble("temperature");
        double kmh = current.getDouble("windSpeed");

        WeatherReport si = AppHelpers.parseWeatherKitResponse(context, json, "si");
        WeatherReport uk = AppHelpers.parseWeatherKitResponse(context, json, "uk");
        WeatherReport us = AppHelpers.parseWeatherKitResponse(context, json, "us");

        // Temperatures are truncated with a cast: 12.7 °C gives 12 under "si" and "uk", and "us"
        // gives (int)(12.7 * 1.8 + 32) = (int)54.86 = 54.
        assertEquals((int) celsius, si.current.temperature);
        assertEquals((int) celsius, uk.current.temperature);
        assertEquals((int) (celsius * 1.8 + 32), us.current.temperature);
        // Wind is rounded, not truncated: 20 km/h shows as "20 km/h" under "si", and round(20 /
        // 1.609344) = round(12.43) = 12 gives "12 mph" under both "uk" and "us".
        assertEquals(Math.round(kmh) + " km/h", si.current.wind);
        assertEquals(Math.round(kmh / 1.609344) + " mph", uk.current.wind);
        assertEquals(uk.current.wind, us.current.wind);
        // The unit setting passed to the parser is kept on the report's request.
        assertEquals("us", us.request.units);
    }

    @Test
    public void alertsAndNextHourComeOnlyWhereTheServiceHasThem() throws Exception {
        // Latitude 11.5 gets three alerts, the first severe, and a next-hour forecast; latitude
        // -39.5 gets neither but still has nextCurrent.
        WeatherReport withAlerts = AppHelpers.parseWeatherKitResponse(context, AppHelpers.fetchWeatherKitJson(context, 11.5, 20.5, "XX"), "si");
        assertEquals(3, withAlerts.alerts.size());
        assertEquals("severe", withAlerts.alerts.get(0).severity);
        assertNotNull(withAlerts.nextHour);

        WeatherReport south = AppHelpers.parseWeatherKitResponse(context, AppHelpers.fetchWeatherKitJson(context, -39.5, 20.5, "XX"), "si");
        assertTrue(south.alerts.isEmpty());
        assertNull(south.nextHour);
        assertNotNull(south.nextCurrent);
    }

    @Test
    public void savedPlacesListInTheOrderTheyWereAdded() {
        // The place names are kept in a string set, which has no order, so the per-place TimeStamp
        // longs decide the order: ascending gives Lima (100), Pune (200), Oslo (300).
        SharedPreferences places = AppSettings.multiPlaceSettings(context);
        // commit() writes synchronously, so the values are in place before loadAllPlaces reads
        // them.
        places.edit().putStringSet("allPlaces", new java.util.HashSet<>(java.util.Arrays.asList("Oslo", "Lima", "Pune")))
                .putLong("OsloTimeStamp", 300L).putLong("LimaTimeStamp", 100L).putLong("PuneTimeStamp", 200L)
                .putString("LimaUnitSetting", "uk").commit();

        ArrayList<KeyedItem> all = app.view2.WeatherHelper.loadAllPlaces(context);

        assertEquals("Lima", all.get(0).shortName);
        assertEquals("Pune", all.get(1).shortName);
        assertEquals("Oslo", all.get(2).shortName);
        // Only Lima has a stored unit setting; Pune has none and comes back as "us".
        assertEquals("uk", all.get(0).unitSetting);
        assertEquals("us", all.get(1).unitSetting);
    }

    @Test
    public void refusedAnswerAndBrokenCacheTakeTheErrorPaths() throws Exception {
        // 95/190 is the app's "no place yet" marker: the service refuses it.
        assertNull(AppHelpers.fetchWeatherKitJson(context, 95, 190, ""));
        // A refused fetch returns null from both the raw call and fetchWeather, and it leaves no
        // cache file behind.
        assertNull(WeatherHelper.fetchWeather(context, 95, 190, null));
        assertFalse(new File(context.getCacheDir(), "weather_kit_response.text").exists());

        // A cut-off JSON object in the cache file makes loadCachedWeather throw JSONException
        // instead of returning a partial report.
        FileUtil.writeText(new File(context.getCacheDir(), "weather_kit_response.text"), "{\"currentWeather\":", false);
        try {
            WeatherHelper.loadCachedWeather(context);
            fail("a broken cache must not parse");
        } catch (JSONException expected) {
        }
    }
}
