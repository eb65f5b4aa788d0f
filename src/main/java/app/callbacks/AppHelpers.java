package app.callbacks;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;

import com.galderen.weather_forecast.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.media.session.a_2;
import app.helpers.AppHelper;
import app.icons.IconSpec;
import app.model.NextHourForecast;
import app.model.WeatherReport;
import app.prefs.WeatherHelper;
import billing.ColorDefaults;
import model.CurrentConditions;
import model.DailyForecast;
import model.WeatherAlert;

// AppHelpers - the app's shared steps: fetching and reading the WeatherKit forecast, widget colours.

public final class AppHelpers {

    /**
     * Asks WeatherKit for the forecast at a position. The base URL and the token are settings
     * ("weatherKitBaseUrl", "weatherKitToken") whose defaults are string resources. Returns the
     * answer's body, or null when the service does not answer 200.
     */
    public static String fetchWeatherKitJson(Context context, double lat, double lng, String countryCode) throws IOException {
        String base = a_2.G(context).getString("weatherKitBaseUrl", context.getString(R.string.weatherkit_base_url));
        String token = a_2.G(context).getString("weatherKitToken", context.getString(R.string.weatherkit_token));
        String url = base + "/api/v1/weather/" + Locale.getDefault().getLanguage() + "/" + String.format(Locale.ROOT, "%.4f/%.4f", lat, lng)
                + "?dataSets=currentWeather,forecastDaily,forecastHourly,forecastNextHour,weatherAlerts"
                + "&countryCode=" + URLEncoder.encode(countryCode == null ? "" : countryCode, "UTF-8")
                + "&timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads a WeatherKit answer into a report in the given units: "us" (°F, mph), "uk" (°C, mph)
     * or "si" (°C, km/h). The place, isCurrent and forSavedPlace are left to the caller.
     */
    public static WeatherReport parseWeatherKitResponse(Context context, String json, String units) throws JSONException, ParseException {
        JSONObject root = new JSONObject(json);
        WeatherReport report = new WeatherReport();
        report.request.units = units;
        report.timeZone = TimeZone.getDefault().getID();

        JSONObject currentWeather = root.getJSONObject("currentWeather");
        report.updatedAt = AppHelper.parseUtcTimestamp(currentWeather.getString("asOf"));
        report.link = currentWeather.getJSONObject("metadata").optString("attributionURL", null);
        report.current = readConditions(context, currentWeather, units);
        report.current.time = report.updatedAt;

        JSONObject hourly = root.optJSONObject("forecastHourly");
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
                report.current.precipChance = hour.precipChance;
            } else if (report.nextCurrent == null && hour.time > report.updatedAt) {
                report.nextCurrent = hour;
            }
        }
        if (report.nextCurrent == null) {
            report.nextCurrent = report.current;
        }

        JSONArray days = root.getJSONObject("forecastDaily").getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            DailyForecast forecast = new DailyForecast();
            forecast.time = AppHelper.parseUtcTimestamp(day.getString("forecastStart"));
            long end = AppHelper.parseUtcTimestamp(day.getString("forecastEnd"));
            forecast.high = WeatherHelper.convertTemperature(day.getDouble("temperatureMax"), units);
            forecast.low = WeatherHelper.convertTemperature(day.getDouble("temperatureMin"), units);
            String code = day.getString("conditionCode");
            forecast.summary = WeatherHelper.getConditionDescription(code);
            forecast.conditionText = WeatherHelper.getConditionTitle(code);
            forecast.icon = app.view2.WeatherHelper.buildIconPair(context, code);
            JSONObject daytime = day.optJSONObject("daytimeForecast");
            JSONObject overnight = day.optJSONObject("overnightForecast");
            JSONObject restOfDay = day.optJSONObject("restOfDayForecast");
            forecast.dayCode = daytime == null ? code : daytime.getString("conditionCode");
            forecast.dayText = WeatherHelper.getConditionTitle(forecast.dayCode);
            forecast.nightCode = overnight == null ? code : overnight.getString("conditionCode");
            forecast.nightText = WeatherHelper.getConditionTitle(forecast.nightCode);
            forecast.eveningCode = restOfDay == null ? forecast.nightCode : restOfDay.getString("conditionCode");
            forecast.eveningText = WeatherHelper.getConditionTitle(forecast.eveningCode);
            forecast.eveningIcon = buildIcon(context, forecast.eveningCode, false);
            forecast.uvIndex = day.optInt("maxUvIndex", 0);
            forecast.uvLevel = uvLevel(forecast.uvIndex);
            forecast.uvColor = WeatherHelper.getLevelColor(context, forecast.uvIndex);
            // Polar days and nights have no sunrise or sunset.
            forecast.sunrise = day.has("sunrise") ? AppHelper.parseUtcTimestamp(day.getString("sunrise")) : 0L;
            forecast.sunset = day.has("sunset") ? AppHelper.parseUtcTimestamp(day.getString("sunset")) : 0L;
            forecast.precipitationType = day.optString("precipitationType", "clear").toLowerCase(Locale.ROOT);
            forecast.precipitationChance = (int) Math.round(day.optDouble("precipitationChance", 0) * 100);
            for (CurrentConditions hour : hourList) {
                if (forecast.time <= hour.time && hour.time < end) {
                    forecast.hours.add(hour);
                }
            }
            report.days.add(forecast);
        }

        JSONObject nextHour = root.optJSONObject("forecastNextHour");
        if (nextHour != null && nextHour.optJSONArray("summary") != null && nextHour.getJSONArray("summary").length() > 0) {
            report.nextHour = readNextHour(context, nextHour);
        }

        JSONObject weatherAlerts = root.optJSONObject("weatherAlerts");
        JSONArray alerts = weatherAlerts == null ? null : weatherAlerts.optJSONArray("alerts");
        for (int i = 0; alerts != null && i < alerts.length(); i++) {
            JSONObject alert = alerts.getJSONObject(i);
            WeatherAlert weatherAlert = new WeatherAlert();
            weatherAlert.id = alert.getString("id");
            weatherAlert.title = alert.getString("description");
            weatherAlert.regions = alert.optString("areaName", "");
            weatherAlert.headline = weatherAlert.regions.isEmpty() ? weatherAlert.title : weatherAlert.title + " for " + weatherAlert.regions;
            weatherAlert.source = alert.optString("source", "");
            weatherAlert.description = "Issued by " + weatherAlert.source + (weatherAlert.regions.isEmpty() ? "" : " for " + weatherAlert.regions);
            weatherAlert.severity = alert.optString("severity", "unknown").toLowerCase(Locale.ROOT);
            weatherAlert.certainty = alert.optString("certainty", "unknown");
            weatherAlert.urgency = alert.optString("urgency", "unknown");
            JSONArray responses = alert.optJSONArray("responses");
            StringBuilder recommendation = new StringBuilder();
            for (int r = 0; responses != null && r < responses.length(); r++) {
                recommendation.append(r == 0 ? "" : ", ").append(responses.getString(r));
            }
            weatherAlert.recommendation = recommendation.toString();
            weatherAlert.url = alert.optString("detailsUrl", weatherAlerts.optString("detailsUrl", null));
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
        conditions.conditionText = WeatherHelper.getConditionTitle(conditions.code);
        conditions.conditionNote = WeatherHelper.getConditionDescription(conditions.code).toLowerCase(Locale.ROOT);
        conditions.icon = buildIcon(context, conditions.code, json.optBoolean("daylight", true));
        conditions.temperature = WeatherHelper.convertTemperature(json.getDouble("temperature"), units);
        conditions.feelsLike = WeatherHelper.convertTemperature(json.optDouble("temperatureApparent", json.getDouble("temperature")), units);
        conditions.precipType = json.optString("precipitationType", "clear").toLowerCase(Locale.ROOT);
        conditions.precipChance = (int) Math.round(json.optDouble("precipitationChance", 0) * 100);
        conditions.humidity = (int) Math.round(json.optDouble("humidity", 0) * 100);
        conditions.uvIndex = json.optInt("uvIndex", 0);
        conditions.uvLevel = uvLevel(conditions.uvIndex);
        conditions.uvColor = WeatherHelper.getLevelColor(context, conditions.uvIndex);
        double kmh = json.optDouble("windSpeed", 0);
        conditions.wind = units.equals("si") ? Math.round(kmh) + " km/h" : Math.round(kmh / 1.609344) + " mph";
        conditions.windDegrees = json.has("windDirection") ? json.getInt("windDirection") : 999;
        return conditions;
    }

    // forecastNextHour: "Rain starting in 20 min", "Rain stopping in 15 min" or "Clear for the next hour"
    private static NextHourForecast readNextHour(Context context, JSONObject json) throws JSONException, ParseException {
        JSONArray summary = json.getJSONArray("summary");
        long now = AppHelper.parseUtcTimestamp(json.getString("forecastStart"));
        JSONObject first = summary.getJSONObject(0);
        JSONObject wet = null;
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
            code = condition.equals("snow") ? "Snow" : condition.equals("sleet") ? "Sleet" : condition.equals("hail") ? "Hail" : condition.equals("mixed") ? "WintryMix" : "Rain";
            String title = WeatherHelper.getConditionTitle(code);
            if (wet == first) {
                forecast.time = now;
                forecast.summary = wet.has("endTime")
                        ? title + " stopping in " + (AppHelper.parseUtcTimestamp(wet.getString("endTime")) - now) / 60000L + " min"
                        : title + " for the next hour";
            } else {
                forecast.time = AppHelper.parseUtcTimestamp(wet.getString("startTime"));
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
        if (iconStyle < 1 || iconStyle > 3) {
            return context.getColor(R.color.colorBlack);
        }
        Color color = null;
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

    private static IconSpec buildIcon(Context context, String code, boolean isDay) {
        IconSpec icon = new IconSpec();
        icon.conditionCode = code;
        icon.iconRes = app.view2.WeatherHelper.getColorIconResource(context, code, isDay, false);
        icon.monoIconRes = app.view2.WeatherHelper.getGreyIconResource(context, code, isDay, false);
        icon.drawable = context.getDrawable(icon.iconRes);
        icon.tintableIcon = context.getDrawable(icon.monoIconRes);
        return icon;
    }

    private static String uvLevel(int uvIndex) {
        return uvIndex <= 2 ? "Low" : uvIndex <= 5 ? "Moderate" : uvIndex <= 7 ? "High" : uvIndex <= 10 ? "Very High" : "Extreme";
    }
}
