/*
 * Gathers static steps shared by screens, widgets and the background task. The forecast path runs
 * fetchWeatherKitJson for the raw answer, then parseWeatherKitResponse, which builds a
 * WeatherReport in the chosen units through readConditions, readNextHour, buildIcon and uvLevel.
 * fetchWeatherAsync queues that work as a RefreshWeatherTask. All alarms target TaskReceiver and
 * are told apart by their dayNight extra (0 periodic, 1 morning, 2 night), each with its own
 * request code. The subscription check ties a billing client and a PurchaseAcknowledger to each
 * other, and handlePurchaseResult keeps the "trueExperience" setting in step with the store.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.ThisApp;
import com.galderen.weather_forecast.services.TaskReceiver;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSettings;
import app.helpers.ApiHelper;
import app.helpers.AppHelper;
import app.icons.IconSpec;
import app.model.KeyedItem;
import app.model.NextHourForecast;
import app.model.WeatherReport;
import app.billing.BillingManager;
import app.billing.BillingResponse;
import app.billing.PurchasesUpdateListener;
import app.prefs.WeatherHelper;
import app.store.BillingConnectionListener;
import app.tasks.RefreshWeatherTask;
import billing.ColorDefaults;
import model.CurrentConditions;
import model.DailyForecast;
import model.WeatherAlert;

// AppHelpers - the app's shared steps: fetching and reading the WeatherKit forecast, themes, the
// upgrade snackbar, widget colours, the background task's alarms and the subscription check.

public final class AppHelpers {

    /**
     * Asks WeatherKit for the forecast at a position. The base URL and the token are settings
     * ("weatherKitBaseUrl", "weatherKitToken") whose defaults are string resources. Returns the
     * answer's body, or null when the service does not answer 200.
     */
    public static String fetchWeatherKitJson(Context context, double lat, double lng, String countryCode) throws IOException {
        String base = AppSettings.mainSettings(context).getString("weatherKitBaseUrl", context.getString(R.string.weatherkit_base_url));
        String token = AppSettings.mainSettings(context).getString("weatherKitToken", context.getString(R.string.weatherkit_token));
        // The coordinates are formatted with Locale.ROOT to four decimals, so the separator is a
        // dot in every locale: 51.50741, -0.12776 gives 51.5074/-0.1278. The language comes from
        // the default locale. The country and time zone are URL-encoded, and a null country
        // becomes an empty parameter.
        String url = base + "/api/v1/weather/" + Locale.getDefault().getLanguage() + "/" + String.format(Locale.ROOT, "%.4f/%.4f", lat, lng)
                + "?dataSets=currentWeather,forecastDaily,forecastHourly,forecastNextHour,weatherAlerts"
                + "&countryCode=" + URLEncoder.encode(countryCode == null ? "" : countryCode, "UTF-8")
                + "&timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 15 s. A stall throws SocketTimeoutException, an IOException, to the
        // caller rather than returning null.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try {
            // getResponseCode sends the request. Any code but 200, other 2xx codes included,
            // returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Bytes are gathered in 8 KB chunks until read returns -1 and are decoded as UTF-8
                // only at the end, so a character split between chunks is not damaged.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on every exit: the null return, the normal return and exceptions.
            connection.disconnect();
        }
    }

    /**
     * Reads a WeatherKit answer into a report in the given units: "us" (°F, mph), "uk" (°C, mph)
     * or "si" (°C, km/h), marked current. The place and forSavedPlace are left to the caller.
     */
    public static WeatherReport parseWeatherKitResponse(Context context, String json, String units) throws JSONException, ParseException {
        JSONObject root = new JSONObject(json);
        WeatherReport report = new WeatherReport();
        report.isCurrent = true;
        report.request.units = units;
        report.timeZone = TimeZone.getDefault().getID();

        JSONObject currentWeather = root.getJSONObject("currentWeather");
        // updatedAt, the answer's asOf time, is also the current conditions' time and the
        // reference point for picking the current and next hours below.
        report.updatedAt = AppHelper.parseUtcTimestamp(currentWeather.getString("asOf"));
        // A missing attributionURL leaves link null. The metadata object itself is required, and
        // its absence throws JSONException.
        report.link = currentWeather.getJSONObject("metadata").optString("attributionURL", null);
        report.current = readConditions(context, currentWeather, units);
        report.current.time = report.updatedAt;

        JSONObject hourly = root.optJSONObject("forecastHourly");
        // Without forecastHourly the hour list is empty, so nextCurrent falls back to current and
        // every day gets no hours.
        JSONArray hours = hourly == null ? new JSONArray() : hourly.getJSONArray("hours");
        ArrayList<CurrentConditions> hourList = new ArrayList<>();
        for (int i = 0; i < hours.length(); i++) {
            CurrentConditions hour = readConditions(context, hours.getJSONObject(i), units);
            hour.time = AppHelper.parseUtcTimestamp(hours.getJSONObject(i).getString("forecastStart"));
            hourList.add(hour);
            // The hour now in progress gives the current precipitation; the first one after it
            // is what comes next.
            if (hour.time <= report.updatedAt && report.updatedAt < hour.time + 3600000L) {
                report.current.precipType = hour.precipType;
                report.current.precipChance = report.current.precipProbability = hour.precipChance;
            } else if (report.nextCurrent == null && hour.time > report.updatedAt) {
                report.nextCurrent = hour;
            }
        }
        // With no later hour, next and nextCurrent point at the current conditions object itself,
        // so a change made through one name shows in all three.
        if (report.nextCurrent == null) {
            report.nextCurrent = report.current;
        }
        report.next = report.nextCurrent;

        // forecastDaily is required: its absence throws JSONException, unlike the optional hourly,
        // next-hour and alert blocks.
        JSONArray days = root.getJSONObject("forecastDaily").getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            DailyForecast forecast = new DailyForecast();
            forecast.time = forecast.date = AppHelper.parseUtcTimestamp(day.getString("forecastStart"));
            long end = AppHelper.parseUtcTimestamp(day.getString("forecastEnd"));
            // The three fields of each pair get the same converted value.
            forecast.high = forecast.maxTemp = forecast.temperatureHigh = WeatherHelper.convertTemperature(day.getDouble("temperatureMax"), units);
            forecast.low = forecast.minTemp = forecast.temperatureLow = WeatherHelper.convertTemperature(day.getDouble("temperatureMin"), units);
            String code = day.getString("conditionCode");
            forecast.summary = WeatherHelper.getConditionDescription(code);
            forecast.conditionText = WeatherHelper.getConditionTitle(code);
            forecast.icon = app.view2.WeatherHelper.buildIconPair(context, code);
            JSONObject daytime = day.optJSONObject("daytimeForecast");
            JSONObject overnight = day.optJSONObject("overnightForecast");
            JSONObject restOfDay = day.optJSONObject("restOfDayForecast");
            // Missing part forecasts fall back: day and night use the day's own code, and the
            // evening uses the night code. When both overnight and rest-of-day are missing, the
            // evening therefore ends up with the day's code.
            forecast.dayCode = daytime == null ? code : daytime.getString("conditionCode");
            forecast.dayText = WeatherHelper.getConditionTitle(forecast.dayCode);
            forecast.nightCode = overnight == null ? code : overnight.getString("conditionCode");
            forecast.nightText = WeatherHelper.getConditionTitle(forecast.nightCode);
            forecast.eveningCode = restOfDay == null ? forecast.nightCode : restOfDay.getString("conditionCode");
            forecast.eveningText = WeatherHelper.getConditionTitle(forecast.eveningCode);
            // The evening icon always uses the night variant.
            forecast.eveningIcon = buildIcon(context, forecast.eveningCode, false);
            forecast.uvIndex = day.optInt("maxUvIndex", 0);
            forecast.uvLevel = uvLevel(forecast.uvIndex);
            forecast.uvColor = WeatherHelper.getLevelColor(context, forecast.uvIndex);
            // Polar days and nights have no sunrise or sunset.
            forecast.sunrise = day.has("sunrise") ? AppHelper.parseUtcTimestamp(day.getString("sunrise")) : 0L;
            forecast.sunset = day.has("sunset") ? AppHelper.parseUtcTimestamp(day.getString("sunset")) : 0L;
            forecast.precipitationType = day.optString("precipitationType", "clear").toLowerCase(Locale.ROOT);
            // The fraction becomes a rounded percent: 0.35 gives 35, and a missing value gives 0.
            forecast.precipitationChance = (int) Math.round(day.optDouble("precipitationChance", 0) * 100);
            // Each day takes the hours starting in [forecastStart, forecastEnd). The hour objects
            // are shared with hourList, not copied, and days past the hourly range get none.
            for (CurrentConditions hour : hourList) {
                if (forecast.time <= hour.time && hour.time < end) {
                    forecast.hours.add(hour);
                }
            }
            report.days.add(forecast);
        }

        JSONObject nextHour = root.optJSONObject("forecastNextHour");
        // The next-hour summary is set only when the block is present and has a non-empty summary
        // array. Otherwise this method leaves report.nextHour alone.
        if (nextHour != null && nextHour.optJSONArray("summary") != null && nextHour.getJSONArray("summary").length() > 0) {
            report.nextHour = readNextHour(context, nextHour);
        }

        JSONObject weatherAlerts = root.optJSONObject("weatherAlerts");
        JSONArray alerts = weatherAlerts == null ? null : weatherAlerts.optJSONArray("alerts");
        // A missing block or array stops the loop at once, leaving report.alerts as it was.
        for (int i = 0; alerts != null && i < alerts.length(); i++) {
            JSONObject alert = alerts.getJSONObject(i);
            WeatherAlert weatherAlert = new WeatherAlert();
            weatherAlert.id = alert.getString("id");
            weatherAlert.title = alert.getString("description");
            weatherAlert.regions = alert.optString("areaName", "");
            // Example: description "Flood Warning" with areaName "Lower Valley" gives "Flood
            // Warning for Lower Valley"; an empty area leaves the title alone.
            weatherAlert.headline = weatherAlert.regions.isEmpty() ? weatherAlert.title : weatherAlert.title + " for " + weatherAlert.regions;
            weatherAlert.source = alert.optString("source", "");
            weatherAlert.description = "Issued by " + weatherAlert.source + (weatherAlert.regions.isEmpty() ? "" : " for " + weatherAlert.regions);
            weatherAlert.severity = alert.optString("severity", "unknown").toLowerCase(Locale.ROOT);
            weatherAlert.certainty = alert.optString("certainty", "unknown");
            weatherAlert.urgency = alert.optString("urgency", "unknown");
            JSONArray responses = alert.optJSONArray("responses");
            StringBuilder recommendation = new StringBuilder();
            for (int r = 0; responses != null && r < responses.length(); r++) {
                // Responses are joined with commas: ["Prepare", "Monitor"] gives "Prepare,
                // Monitor".
                recommendation.append(r == 0 ? "" : ", ").append(responses.getString(r));
            }
            weatherAlert.recommendation = recommendation.toString();
            // The alert's own detailsUrl wins, then the block's, then null.
            weatherAlert.url = alert.optString("detailsUrl", weatherAlerts.optString("detailsUrl", null));
            // effectiveTime and expireTime are required on every alert. As fallback arguments they
            // are read with getString before optString runs, so their absence throws even when the
            // event times exist.
            weatherAlert.startTime = AppHelper.parseUtcTimestamp(alert.optString("eventOnsetTime", alert.getString("effectiveTime")));
            weatherAlert.endTime = AppHelper.parseUtcTimestamp(alert.optString("eventEndTime", alert.getString("expireTime")));
            report.alerts.add(weatherAlert);
        }
        return report;
    }

    // The conditions of currentWeather or of one hour of forecastHourly
    private static CurrentConditions readConditions(Context context, JSONObject json, String units) throws JSONException {
        CurrentConditions conditions = new CurrentConditions();
        conditions.code = json.getString("conditionCode");
        conditions.conditionText = conditions.description = conditions.summary = WeatherHelper.getConditionTitle(conditions.code);
        conditions.conditionNote = WeatherHelper.getConditionDescription(conditions.code).toLowerCase(Locale.ROOT);
        // daylight defaults to true, so an entry without it gets the day icon.
        conditions.icon = conditions.condition = buildIcon(context, conditions.code, json.optBoolean("daylight", true));
        conditions.temperature = WeatherHelper.convertTemperature(json.getDouble("temperature"), units);
        // The apparent temperature falls back to the plain temperature.
        conditions.feelsLike = conditions.apparentTemperature = WeatherHelper.convertTemperature(json.optDouble("temperatureApparent", json.getDouble("temperature")), units);
        conditions.precipType = json.optString("precipitationType", "clear").toLowerCase(Locale.ROOT);
        conditions.precipChance = conditions.precipProbability = (int) Math.round(json.optDouble("precipitationChance", 0) * 100);
        // Humidity 0.634 becomes 63, and a missing value becomes 0.
        conditions.humidity = (int) Math.round(json.optDouble("humidity", 0) * 100);
        conditions.uvIndex = json.optInt("uvIndex", 0);
        conditions.uvLevel = uvLevel(conditions.uvIndex);
        conditions.uvColor = WeatherHelper.getLevelColor(context, conditions.uvIndex);
        double kmh = json.optDouble("windSpeed", 0);
        // windSpeed is read as km/h. "si" shows it rounded; the other units divide by 1.609344, so
        // 20 km/h gives Math.round(12.43) = 12 mph.
        conditions.wind = units.equals("si") ? Math.round(kmh) + " km/h" : Math.round(kmh / 1.609344) + " mph";
        // 999 marks a missing direction, outside the 0–360 range of degrees.
        conditions.windDegrees = json.has("windDirection") ? json.getInt("windDirection") : 999;
        return conditions;
    }

    // forecastNextHour: "Rain starting in 20 min", "Rain stopping in 15 min" or "Clear for the next hour"
    private static NextHourForecast readNextHour(Context context, JSONObject json) throws JSONException, ParseException {
        JSONArray summary = json.getJSONArray("summary");
        long now = AppHelper.parseUtcTimestamp(json.getString("forecastStart"));
        JSONObject first = summary.getJSONObject(0);
        JSONObject wet = null;
        // Finds the first period whose condition is not "clear"; the loop stops at the first
        // match.
        for (int i = 0; i < summary.length() && wet == null; i++) {
            if (!summary.getJSONObject(i).getString("condition").equals("clear")) {
                wet = summary.getJSONObject(i);
            }
        }
        NextHourForecast forecast = new NextHourForecast();
        String code;
        if (wet == null) {
            code = "Clear";
            forecast.time = now;
            forecast.summary = "Clear for the next hour";
        } else {
            String condition = wet.getString("condition");
            // snow, sleet, hail and mixed map to their own codes. Every other non-clear condition,
            // rain included, is shown as Rain.
            code = condition.equals("snow") ? "Snow" : condition.equals("sleet") ? "Sleet" : condition.equals("hail") ? "Hail" : condition.equals("mixed") ? "WintryMix" : "Rain";
            String title = WeatherHelper.getConditionTitle(code);
            // The reference comparison works because getJSONObject returns the stored object each
            // time. A wet first period means precipitation now: with an endTime the summary counts
            // down to it, and without one it lasts the hour. With forecastStart 10:00 and endTime
            // 10:15, the summary ends "stopping in 15 min".
            if (wet == first) {
                forecast.time = now;
                forecast.summary = wet.has("endTime")
                        ? title + " stopping in " + (AppHelper.parseUtcTimestamp(wet.getString("endTime")) - now) / 60000L + " min"
                        : title + " for the next hour";
            } else {
                forecast.time = AppHelper.parseUtcTimestamp(wet.getString("startTime"));
                // Minutes are cut by integer division, so a start 20 min 59 s away shows 20 min.
                forecast.summary = title + " starting in " + (forecast.time - now) / 60000L + " min";
            }
        }
        forecast.icon = app.view2.WeatherHelper.buildIconPair(context, code);
        return forecast;
    }

    /**
     * The colour of a widget's text and icon on the light theme (API 27 and up): icon style 1, 2
     * or 3 takes the wallpaper's primary, secondary or tertiary colour, any other style black.
     */
    public static int resolveWidgetColor(Context context, int iconStyle) {
        // Styles outside 1–3 never read the wallpaper.
        if (iconStyle < 1 || iconStyle > 3) {
            return context.getColor(R.color.colorBlack);
        }
        Color color = null;
        // A failure reading the wallpaper, no colours at all, or a null colour all end in
        // ColorDefaults.fallbackColor. A wallpaper need not have a secondary or tertiary colour.
        try {
            WallpaperColors colors = WallpaperCompat.getWallpaperColors(WallpaperManager.getInstance(context));
            if (colors != null) {
                color = iconStyle == 1 ? WallpaperCompat.getPrimaryColor(colors) : iconStyle == 2 ? WallpaperCompat.getSecondaryColor(colors) : WallpaperCompat.getTertiaryColor(colors);
            }
        } catch (Exception e) {
            AppHelper.logError(context, "Error accessing wallpaper colors");
        }
        return (color == null ? ColorDefaults.fallbackColor() : color).toArgb();
    }

    // resolveWidgetColor under the name the widget settings screen calls it by
    public static int getWallpaperColor(Context context, int iconStyle) {
        return resolveWidgetColor(context, iconStyle);
    }

    // The theme chosen in Settings ("weatherTheme"), set after super.onCreate and before the
    // activity inflates its views. Monet (the wallpaper's colours) needs Android 12 (API 31);
    // before that, and by default, the screens use Ultraviolet.
    public static void applyActivityTheme(Activity activity) {
        String theme = AppSettings.mainSettings(activity.getApplication()).getString("weatherTheme", "weather_theme_ultraviolet");
        // Below API 31, a stored Monet choice falls back to Ultraviolet without changing the
        // stored setting.
        if (theme.equals("weather_theme_monet") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.setTheme(R.style.WeatherTheme_Monet);
        } else {
            activity.setTheme(R.style.WeatherTheme_Ultraviolet);
        }
    }

    // Key handling of compat.BaseActivity, under the names it calls: the unhandled-key listeners
    // first, then the activity's own dispatch (core's KeyEventDispatcher).
    public static boolean handleUnhandledKeyEvent(View view, KeyEvent event) {
        return KeyEventDispatcher.dispatchBeforeHierarchy(view, event);
    }

    public static boolean dispatchKeyEventCompat(KeyEventDispatcher.Component component, View view, Window.Callback callback, KeyEvent event) {
        return KeyEventDispatcher.dispatchKeyEvent(component, view, callback, event);
    }

    // applyActivityTheme under the name the widget settings screen calls it by
    public static void prepareActivity(Activity activity) {
        applyActivityTheme(activity);
    }

    // applyActivityTheme under the name the weather screen's theme change calls it by
    public static void applyTheme(Activity activity) {
        applyActivityTheme(activity);
    }

    // Upsell for a feature that needs the subscription: a snackbar whose action opens the store.
    // context may be the Application: the store is started as a new task.
    public static void showTrueExperienceSnackbar(Context context, View view) {
        Snackbar snackbar = Snackbar.make(view, "This needs the True Experience", Snackbar.LENGTH_LONG);
        snackbar.setAction("Upgrade", new ActionClickListener(0, context));
        snackbar.show();
    }

    /**
     * True when either weather notification is on: the current-condition one
     * ("weatherNotificationSetting") or the upcoming-alert one ("alertNotificationSetting"). The
     * night and morning notifications are checked by the callers themselves.
     */
    public static boolean hasAnyNotificationEnabled(Context context) {
        return AppSettings.isWeatherNotificationOn(context) || AppSettings.mainSettings(context).getBoolean("alertNotificationSetting", false);
    }

    /**
     * Runs a weather refresh on the background executor: fetched for the position when fetch is
     * true, read from the cache otherwise. With an observer the report is posted to it; without
     * one it is a background run (widgets, notifications, rescheduling).
     */
    public static void fetchWeatherAsync(double lat, double lng, Context context, MutableLiveData observer, KeyedItem place, boolean fetch) {
        // Returns as soon as the task is queued; any result reaches the caller only through
        // observer.
        ThisApp.executor.execute(new RefreshWeatherTask(lat, lng, context, observer, place, fetch));
    }

    // fetchWeatherAsync under the name the widget settings screen calls it by
    public static void loadWeather(double lat, double lng, Context context, MutableLiveData observer, KeyedItem place, boolean fetch) {
        fetchWeatherAsync(lat, lng, context, observer, place, fetch);
    }

    // The background task runs every 30 minutes while something needs it
    private static final long BACKGROUND_TASK_INTERVAL = 30 * 60 * 1000L;

    /**
     * Arms the background task (TaskReceiver, dayNight 0): at once when runNow, else one interval
     * from now. It is cancelled instead when nothing needs it: no widget placed, and neither the
     * weather nor the alert notification on.
     */
    public static void scheduleBackgroundTasks(Context context, boolean runNow) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent task = backgroundTaskIntent(context, 0);
        SharedPreferences settings = AppSettings.mainSettings(context);
        // runNow alone arms the alarm, even when nothing else needs the task.
        boolean needed = runNow || !AppSettings.getWidgetIds(context).isEmpty()
                || settings.getBoolean("weatherNotificationSetting", false)
                || settings.getBoolean("alertNotificationSetting", false);
        if (!needed) {
            // cancel finds the alarm because this PendingIntent equals the arming one: same
            // receiver, action and request code 0. Extras play no part in that match.
            alarmManager.cancel(task);
            return;
        }
        // With runNow false at 12:00, the run is set for 12:30. The alarm fires once, so the next
        // run needs another call here.
        long triggerAt = System.currentTimeMillis() + (runNow ? 0L : BACKGROUND_TASK_INTERVAL);
        // This alarm is inexact: the system may delay it, for example in Doze.
        AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerAt, task);
    }

    // scheduleBackgroundTasks under the names the settings and widget settings screens call it by
    public static void scheduleWeatherUpdates(Context context, boolean runNow) {
        scheduleBackgroundTasks(context, runNow);
    }

    public static void refreshWeather(Context context, boolean runNow) {
        scheduleBackgroundTasks(context, runNow);
    }

    /**
     * Arms the morning (dayNight 1) and night (dayNight 2) runs of the background task for the
     * day and night notifications, or cancels the ones that are off. The morning run follows the
     * user's next alarm clock when morningAlarmSync is on and that alarm rings within a day,
     * otherwise the morning time.
     */
    public static void scheduleNotificationsLocal(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences settings = AppSettings.mainSettings(context);
        PendingIntent day = backgroundTaskIntent(context, 1);
        if (AppSettings.isDayNotificationOn(context)) {
            // Defaults: morning at 6:00, night at 0:00.
            long morning = nextTimeOfDay(settings.getInt("morningHour", 6), settings.getInt("morningMinute", 0));
            long alarm = getNextAlarmTime(context);
            // At 22:00, with the next alarm clock at 06:30 (8.5 h away), the morning run moves to
            // 06:30. An alarm 30 h away, or none (-1), keeps the morning time. morningAlarmSync is
            // on unless set otherwise.
            if (settings.getBoolean("morningAlarmSync", true) && alarm > System.currentTimeMillis()
                    && alarm - System.currentTimeMillis() < 24 * 60 * 60 * 1000L) {
                morning = alarm;
            }
            setAlarm(alarmManager, morning, day);
        } else {
            alarmManager.cancel(day);
        }
        PendingIntent night = backgroundTaskIntent(context, 2);
        if (AppSettings.isNightNotificationOn(context)) {
            setAlarm(alarmManager, nextTimeOfDay(settings.getInt("nightHour", 0), settings.getInt("nightMinute", 0)), night);
        } else {
            alarmManager.cancel(night);
        }
    }

    // scheduleNotificationsLocal under the name the weather refresh calls it by
    public static void scheduleNotifications(Context context) {
        scheduleNotificationsLocal(context);
    }

    // The time of the user's next alarm clock, or -1 when none is set
    public static long getNextAlarmTime(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        // The trigger time is in wall-clock milliseconds, the same clock as
        // System.currentTimeMillis, which the caller compares it with.
        return next == null ? -1L : next.getTriggerTime();
    }

    // The broadcast to TaskReceiver; each dayNight value has its own PendingIntent
    private static PendingIntent backgroundTaskIntent(Context context, int dayNight) {
        Intent intent = new Intent(context, TaskReceiver.class);
        intent.setAction("com.galderen.weather_forecast.BACKGROUND_TASK_ACTION");
        intent.putExtra("dayNight", dayNight);
        // FLAG_IMMUTABLE exists from API 23. From API 31, apps targeting it must state mutability,
        // or creating the PendingIntent throws.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // dayNight doubles as the request code, which keeps the three PendingIntents apart because
        // matching ignores extras. FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        return PendingIntent.getBroadcast(context, dayNight, intent, flags);
    }

    // Exact where the app may set exact alarms (before API 31, or with the permission)
    private static void setAlarm(AlarmManager alarmManager, long triggerAt, PendingIntent operation) {
        // Without exact-alarm permission on API 31 and up, the run is inexact and may fire late.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ApiHelper.canScheduleExactAlarms(alarmManager)) {
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerAt, operation);
        } else {
            AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerAt, operation);
        }
    }

    // The next time the clock shows hour:minute; a time less than a minute ahead counts as passed
    private static long nextTimeOfDay(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // At 06:00:30, asking for 6:01 gives tomorrow, since 6:01:00 is within a minute ahead,
        // while 6:02 gives today. Calendar.add carries over month and year ends.
        if (time.getTimeInMillis() <= System.currentTimeMillis() + 60 * 1000L) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return time.getTimeInMillis();
    }

    /**
     * The billing client of a screen or task; listener receives the end of every purchase flow.
     */
    public static BillingManager getBillingClient(Application application, PurchasesUpdateListener listener) {
        return new BillingManager(application, listener);
    }

    /**
     * Checks the user's subscriptions in the background: connects, lists the held subscriptions,
     * acknowledges new ones (PurchaseAcknowledger, which shows "True Experience activated!") and
     * stores the "True Experience" flag through handlePurchaseResult. showErrors shows a toast
     * when the store cannot answer.
     */
    public static void querySubscriptions(Context context, boolean showErrors) {
        Context appContext = context.getApplicationContext();
        // The acknowledger needs the client, and the client its purchases listener: the client's
        // listener hands on to the acknowledger made right after it.
        PurchaseAcknowledger[] acknowledger = new PurchaseAcknowledger[1];
        // The lambda reads acknowledger[0] only when an update arrives. The slot is filled on the
        // next line, before the connection starts on the last one.
        BillingManager client = getBillingClient((Application) appContext,
                (result, purchases) -> acknowledger[0].onPurchasesUpdated(result, purchases));
        acknowledger[0] = new PurchaseAcknowledger(appContext, client, showErrors);
        client.startConnection(new BillingConnectionListener(acknowledger[0]));
    }

    /**
     * Reads a purchases answer: the first purchase of a yearly or monthly plan (null if none), and
     * the "True Experience" flag that AppSettings.E reads, true only while the store reports such a
     * purchase as purchased (state 1, not pending). With showErrors, a failed answer shows a toast.
     */
    public static Purchase handlePurchaseResult(Context context, BillingResponse billingResult, List purchases, boolean showErrors) {
        Purchase found = null;
        // Response code 0 is the store's OK. purchases may still be null or empty, which leaves
        // found null.
        if (billingResult.responseCode == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                List<String> products = purchase.a();
                // The first purchase listing either plan id wins; later purchases are not looked
                // at.
                if (products.contains("1_year_of_weather") || products.contains("1_month_of_weather")) {
                    found = purchase;
                    break;
                }
            }
        } else if (showErrors) {
            Toast.makeText(context, "Could not check your subscription (code " + billingResult.responseCode + ")",
                    Toast.LENGTH_SHORT).show();
        }
        // Only an answer of the store (code 0) says what is held; a failed one keeps the flag.
        if (billingResult.responseCode == 0) {
            // With an OK answer and no matching purchase, the flag is written false, so a plan
            // that lapsed turns the feature off at the next check.
            boolean active = found != null && found.b() == 1;
            AppSettings.mainSettings(context).edit().putBoolean("trueExperience", active).apply();
        }
        return found;
    }

    private static IconSpec buildIcon(Context context, String code, boolean isDay) {
        IconSpec icon = new IconSpec();
        icon.conditionCode = code;
        // Both resources are chosen by condition code and day or night. The coloured drawable is
        // shared by drawable, coloredIcon and icon, while the tintable one is a separate load.
        icon.iconRes = app.view2.WeatherHelper.getColorIconResource(context, code, isDay, false);
        icon.monoIconRes = app.view2.WeatherHelper.getGreyIconResource(context, code, isDay, false);
        icon.drawable = icon.coloredIcon = icon.icon = context.getDrawable(icon.iconRes);
        icon.tintableIcon = context.getDrawable(icon.monoIconRes);
        return icon;
    }

    private static String uvLevel(int uvIndex) {
        // Bands: 0–2 Low, 3–5 Moderate, 6–7 High, 8–10 Very High, and 11 and up Extreme. So 7
        // gives High, 8 gives Very High, and negatives count as Low.
        return uvIndex <= 2 ? "Low" : uvIndex <= 5 ? "Moderate" : uvIndex <= 7 ? "High" : uvIndex <= 10 ? "Very High" : "Extreme";
    }
}
