/*
 * Wraps four private preference files and gives typed getters and setters for the keys the app
 * uses. Every call fetches the preference file again from the Context, so the class itself holds
 * no state, and every write goes through apply(). Place lookups go through the Geocoder, and
 * toPlace turns the first address found into a KeyedItem. It picks the best available name, builds
 * the region and full-name text, and stamps the current unit setting and time.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.callbacks.AppHelpers;
import app.model.KeyedItem;

// AppSettings - the app's settings hub: its preference files, the settings read and written
// across the screens, and place lookups through the Geocoder.

public final class AppSettings {

    // mainSettings: the app's own settings, the current place and the Home and Work places
    public static SharedPreferences mainSettings(Context context) {
        // Each call looks the file up again through the Context; MODE_PRIVATE keeps it readable
        // only by this app.
        return context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE);
    }

    // multiPlaceSettings: the saved places ("allPlaces" and one key set per place)
    public static SharedPreferences multiPlaceSettings(Context context) {
        return context.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE);
    }

    // tempSettings: notification bookkeeping
    public static SharedPreferences tempSettings(Context context) {
        return context.getSharedPreferences("tempSettings", Context.MODE_PRIVATE);
    }

    // widgetSettings: the placed widgets, their styles and options
    public static SharedPreferences widgetSettings(Context context) {
        return context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE);
    }

    // The ids of the placed widgets
    public static Set<String> getWidgetIds(Context context) {
        // Returns an empty set when no widget was placed. Android does not allow changing the set
        // that getStringSet returns, so edits have to go to a copy that is then put back.
        return widgetSettings(context).getStringSet("widgetIds", new HashSet<>());
    }

    // "True Experience": true only while the subscription check finds an active subscription
    public static boolean E(Context context) {
        // Defaults to false, so the setting reads as off until true has been stored.
        return mainSettings(context).getBoolean("trueExperience", false);
    }

    // The current place follows the GPS
    public static boolean isLocationSetting(Context context) {
        // Defaults to true, so a fresh install follows the GPS until this is turned off.
        return mainSettings(context).getBoolean("locationSetting", true);
    }

    public static void setLocationSetting(Context context, boolean useLocation) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        mainSettings(context).edit().putBoolean("locationSetting", useLocation).apply();
    }

    // Units: "us", "si" or "uk"
    public static String getUnitSetting(Context context) {
        // Returns "us" until a unit has been stored.
        return mainSettings(context).getString("unitSetting", "us");
    }

    public static void setUnitSetting(Context context, String units) {
        mainSettings(context).edit().putString("unitSetting", units).apply();
    }

    public static boolean isWeatherNotificationOn(Context context) {
        // The three notification switches all default to off.
        return mainSettings(context).getBoolean("weatherNotificationSetting", false);
    }

    public static boolean isDayNotificationOn(Context context) {
        return mainSettings(context).getBoolean("dayNotificationSetting", false);
    }

    public static boolean isNightNotificationOn(Context context) {
        return mainSettings(context).getBoolean("nightNotificationSetting", false);
    }

    // The short name of the Home or Work place
    public static String getPlaceShortName(Context context, String placeCode) {
        // The key is the place code followed by ".shortName", so code "X" reads "X.shortName"; a
        // place never stored gives "Planet Earth".
        return mainSettings(context).getString(placeCode + ".shortName", "Planet Earth");
    }

    public static void setAppLaunchCount(Context context, int launchCount) {
        mainSettings(context).edit().putInt("appLaunchCount", launchCount).apply();
    }

    // Opens the app's page on the Play Store
    public static void openStorePage(Context context) {
        // The market: link needs an app that handles it; with none, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the call start from a Context that is not an Activity, such as a service
        // or widget context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Sets the day and night notification alarms again (at launch, after an update, in the
    // background task)
    public static void scheduleNotifications(Context context) {
        AppHelpers.scheduleNotificationsLocal(context);
    }

    // Bookkeeping after a refresh: when the weather was last brought up to date
    public static void saveLastRefreshTime(Context context) {
        // Stores wall-clock milliseconds, so a change of the device clock shifts any gap later
        // measured from this value.
        tempSettings(context).edit().putLong("lastRefreshTime", System.currentTimeMillis()).apply();
    }

    // "severe" -> "Severe"
    public static String capitalize(String text) {
        // Locale.ROOT keeps the upper-casing the same on every device language. An empty text is
        // returned as it is, and a null one throws NullPointerException.
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    // Per-widget options, keyed "<id>.<style>.<option>"
    public static void setWidgetTheme(Context context, int widgetId, String style, int theme) {
        // Example: widget 7 with style "S" stores its theme under "7.S.Theme". The setter and
        // getter build the same key, so both must be given the same style string.
        widgetSettings(context).edit().putInt(widgetId + "." + style + ".Theme", theme).apply();
    }

    public static void setWidgetIconStyle(Context context, int widgetId, String style, int iconStyle) {
        // The icon style is stored under the ".DarkColor" key, which getWidgetIconStyle reads as
        // well.
        widgetSettings(context).edit().putInt(widgetId + "." + style + ".DarkColor", iconStyle).apply();
    }

    public static void setWidgetHighLowTemp(Context context, int widgetId, String style, boolean highLowTemp) {
        widgetSettings(context).edit().putBoolean(widgetId + "." + style + ".HighLowTemp", highLowTemp).apply();
    }

    public static void setWidgetAlert(Context context, int widgetId, String style, boolean alerts) {
        widgetSettings(context).edit().putBoolean(widgetId + "." + style + ".Alert", alerts).apply();
    }

    // 1 = dark
    public static int getWidgetTheme(int widgetId, Context context, String style) {
        return widgetSettings(context).getInt(widgetId + "." + style + ".Theme", 1);
    }

    public static int getWidgetIconStyle(int widgetId, Context context, String style) {
        // Returns 0 for a widget whose icon style was never set.
        return widgetSettings(context).getInt(widgetId + "." + style + ".DarkColor", 0);
    }

    // The place at a position; IOException where the Geocoder knows none (the callers' error path)
    public static KeyedItem findPlaceAt(Context context, double latitude, double longitude) throws IOException {
        // Asks for at most one result; the Geocoder call is synchronous, so this blocks until it
        // answers or throws IOException.
        List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
        // A null list and an empty list both end in the IOException.
        if (addresses == null || addresses.isEmpty()) {
            throw new IOException("No place known at " + latitude + ", " + longitude);
        }
        KeyedItem place = toPlace(context, addresses.get(0));
        // The queried coordinates replace the ones toPlace took from the address, so the place
        // keeps the exact position asked for.
        place.latitude = latitude;
        place.longitude = longitude;
        return place;
    }

    // The first place the Geocoder finds for a search, or null
    public static KeyedItem searchPlace(Context context, String query) throws IOException {
        // A blank query such as "  " returns null without any lookup; a null query throws
        // NullPointerException.
        if (query.trim().isEmpty()) {
            return null;
        }
        List<Address> addresses = new Geocoder(context).getFromLocationName(query, 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        // Unlike findPlaceAt, the coordinates kept here are those of the found address.
        return toPlace(context, addresses.get(0));
    }

    private static KeyedItem toPlace(Context context, Address address) {
        KeyedItem place = new KeyedItem();
        // The name falls back from locality through sub-admin area, admin area and feature name to
        // country; when all five are null, name stays null.
        String name = address.getLocality();
        if (name == null) name = address.getSubAdminArea();
        if (name == null) name = address.getAdminArea();
        if (name == null) name = address.getFeatureName();
        if (name == null) name = address.getCountryName();
        // The chained assignment gives all three name fields the same value.
        place.shortName = place.name = place.placeName = name;
        String region = address.getAdminArea();
        String country = address.getCountryName();
        // Example: region "R" and country "C" give "R, C"; only a country gives "C"; neither gives
        // null.
        place.extraDetails = region == null ? country : country == null ? region : region + ", " + country;
        // getMaxAddressLineIndex is -1 when the address has no lines, so the first line is used
        // only when one exists. Otherwise name and extraDetails are joined, for example "N, R, C",
        // or name is used alone when extraDetails is null.
        place.fullName = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : place.extraDetails == null ? name : name + ", " + place.extraDetails;
        place.countryCode = address.getCountryCode();
        place.latitude = address.getLatitude();
        place.longitude = address.getLongitude();
        // Copies the unit setting in force now, so later changes to that setting do not alter this
        // place.
        place.unitSetting = getUnitSetting(context);
        // Set anew on every lookup, so the same place found twice gets two different times.
        place.timeStamp = System.currentTimeMillis();
        return place;
    }
}
