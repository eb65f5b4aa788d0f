/*
 * Plain holder for one forecast day, with public fields and no logic. The high and low each appear
 * under three names, and nothing keeps them in step, so whoever fills a day must set each name
 * that is read elsewhere.
 */
package model;

import java.util.ArrayList;

import app.icons.IconSpec;

// DailyForecast - one day of the forecast, with the hours of it that the hourly forecast covers.

public class DailyForecast {

    public long time;
    public int high;
    public int low;
    // The same values under the names other callers read them by
    public int maxTemp;
    public int temperatureHigh;
    public int minTemp;
    public int temperatureLow;
    public long date;
    public String summary;
    public String conditionText;
    public IconSpec icon;
    public String dayCode;
    public String dayText;
    public String nightCode;
    public String nightText;
    public String eveningCode;
    public String eveningText;
    public IconSpec eveningIcon;
    public int uvIndex;
    public String uvLevel;
    public int uvColor;
    public long sunrise;
    public long sunset;
    public String precipitationType;
    public int precipitationChance;
    /**
     * Every new instance starts with an empty list, so callers can append or loop without a null
     * check, and a day with no hourly coverage simply stays empty.
     */
    public ArrayList<CurrentConditions> hours = new ArrayList<>();
}
