/*
 * Collects everything parsed for one place in public, mutable fields that callers fill and read
 * directly. The daily forecasts live in one final list reachable under three names, so no name can
 * be pointed at another list. The alerts list and the request start non-null, while the condition
 * and next-hour fields stay null until set.
 */
package app.model;

import java.util.ArrayList;

import model.CurrentConditions;
import model.DailyForecast;
import model.WeatherAlert;

// WeatherReport - the weather of one place as parsed from a WeatherKit answer.

public class WeatherReport {

    public KeyedItem place;
    // The place again, under the name the weather cache and notifications use; both are set together
    public KeyedItem key;
    public CurrentConditions current;
    public final ArrayList<DailyForecast> days = new ArrayList<>();
    // The same list under the names other callers read it by
    public final ArrayList<DailyForecast> daily = days;
    public final ArrayList<DailyForecast> dailyForecasts = days;
    public ArrayList<WeatherAlert> alerts = new ArrayList<>();
    // Null where WeatherKit has no next-hour forecast; nextCurrent is then the coming hour.
    public NextHourForecast nextHour;
    public CurrentConditions nextCurrent;
    public CurrentConditions next;
    // Fetched just now (true) or read from the cache (false).
    public boolean isCurrent;
    public boolean forSavedPlace;
    public long updatedAt;
    public String timeZone;
    public String link;
    /**
     * The Request object is created with the report, but its units field stays null until
     * something stores one.
     */
    public Request request = new Request();

    public static class Request {
        // "us", "si" or "uk"
        public String units;
    }
}
