package app.model;

import java.util.ArrayList;

import model.CurrentConditions;
import model.DailyForecast;
import model.WeatherAlert;

// WeatherReport - the weather of one place as parsed from a WeatherKit answer.

public class WeatherReport {

    public KeyedItem place;
    public CurrentConditions current;
    public ArrayList<DailyForecast> days = new ArrayList<>();
    public ArrayList<WeatherAlert> alerts = new ArrayList<>();
    // Null where WeatherKit has no next-hour forecast; nextCurrent is then the coming hour.
    public NextHourForecast nextHour;
    public CurrentConditions nextCurrent;
    // Fetched just now (true) or read from the cache (false).
    public boolean isCurrent;
    public boolean forSavedPlace;
    public long updatedAt;
    public String timeZone;
    public String link;
    public Request request = new Request();

    public static class Request {
        // "us", "si" or "uk"
        public String units;
    }
}
